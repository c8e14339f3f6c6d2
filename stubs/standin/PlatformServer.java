/*
 * Stand-in for the SDK's platform server (MkConstant.MKSERVER_URL / MKAPI_URL) and its pay gate:
 * a sign-in and billing service, so only a plain replacement that runs on loopback. It takes the
 * form POSTs the SDK sends (a `method` field and a sign), checks the sign with the game's api key
 * and answers {errorCode, errorMsg, data} with real state: accounts, passwords, tokens, random
 * verification codes (printed, and readable by a test through lastCode), bound phones, real-name
 * state, roles and orders. Orders stay unpaid unless a test's own call marks one paid (setOrderStatus).
 * Point the SDK at it with the system property mk.server = url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {
    /** What init answers; a test may change these before the SDK calls init. */
    public String initRefusal = null;
    public int versionStatus = 0;
    public int greyOut = 1;
    public String qqGroup = "123456789";
    public String qqGroupKey = "qqkey";
    public String serviceMobile = "400-000-0000";
    /** How many install reports fail before one is taken. */
    public int installFailures = 0;
    /** orderAuthType given to users at login: 0 none, 2 may skip real name, 3 must verify. */
    public int orderAuthType = 0;
    /** When set, an order of a user without real name is refused with idCard 2. */
    public boolean payNeedsRealName = false;
    public int payWay = 2;
    /** Minutes online after which the heartbeat tells the player to stop (exceedHour 1). */
    public int playLimitMinutes = 100000;

    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public int installs;

    private final String apiKey;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();

    private static class Account {
        String userId, username, password = "", phone = "", realName, idCard, token;
        long loginAt;
        Map<String, String> role;
    }

    private static class Refusal extends Exception {
        final JSONObject data;

        Refusal(String msg) {
            this(msg, null);
        }

        Refusal(String msg, JSONObject data) {
            super(msg);
            this.data = data;
        }
    }

    public PlatformServer(String apiKey) throws Exception {
        this.apiKey = apiKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A test's own call: 1 unpaid, 2 paid, 3 closed. */
    public synchronized void setOrderStatus(String orderId, int status) {
        orders.put(orderId, status);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized Map<String, String> role(String username) {
        Account account = accounts.get(username);
        return account == null ? null : account.role;
    }

    /** Makes an account as a player would have registered it earlier. */
    public synchronized void addAccount(String username, String password, String phone) {
        Account account = newAccount(username, password);
        account.phone = phone;
    }

    private void handle(HttpExchange exchange) {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String method = form.get("method");
            calls.add(method);
            System.out.println("[platform] " + method);
            try {
                checkSign(form);
                Object data;
                synchronized (this) {
                    data = call(method, form, exchange.getRequestHeaders().getFirst("Host"));
                }
                answer.put("errorCode", 0).put("errorMsg", "成功").put("data", data);
            } catch (Refusal refusal) {
                answer.put("errorCode", 1).put("errorMsg", refusal.getMessage())
                        .put("data", refusal.data == null ? new JSONObject() : refusal.data);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private Object call(String method, Map<String, String> form, String host) throws Exception {
        switch (String.valueOf(method)) {
            case "init":
                if (initRefusal != null) throw new Refusal(initRefusal);
                return new JSONObject().put("initType", 1).put("greyOut", greyOut)
                        .put("version", new JSONObject().put("versionStatus", versionStatus).put("downloadUrl", "http://" + host + "/download"))
                        .put("qqGroup", qqGroup).put("qqPlayerGroup", qqGroup).put("qqGroupKey", qqGroupKey)
                        .put("serviceMobile", serviceMobile).put("WCAccounts", "");
            case "install":
                if (installFailures > 0) {
                    installFailures--;
                    throw new Refusal("上报失败");
                }
                installs++;
                return new JSONObject();
            case "getUsername":
                String name;
                do {
                    name = "mk" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                return new JSONObject().put("username", name).put("password", randomDigits(8));
            case "register":
                if (empty(form.get("username")) || empty(form.get("password"))) throw new Refusal("账号或密码不能为空");
                if (accounts.containsKey(form.get("username"))) throw new Refusal("该账号已被注册");
                return login(newAccount(form.get("username"), form.get("password")));
            case "login":
                return login(findForLogin(form));
            case "autoLogin":
                return login(byToken(form));
            case "searchAccount":
                Account found = accounts.get(form.get("username"));
                if (found == null) throw new Refusal("账号不存在");
                return new JSONObject().put("phoneNumber", found.phone).put("identity", empty(found.phone) ? 0 : 1);
            case "getVerifyCode":
                String phone = form.get("phoneNumber");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal("手机号格式错误");
                String code = randomDigits(6);
                codes.put(phone, code);
                System.out.println("[platform] verify code for " + phone + " (type " + form.get("codeType") + "): " + code);
                return new JSONObject();
            case "bindPhoneVerifyCode":
                Account binder = byToken(form);
                useCode(form);
                binder.phone = form.get("phoneNumber");
                return new JSONObject().put("phoneNumber", binder.phone);
            case "resetPassword":
                useCode(form);
                if (empty(form.get("password"))) throw new Refusal("密码不能为空");
                Account owner = null;
                for (Account account : accounts.values()) {
                    if (account.phone.equals(form.get("phoneNumber"))) owner = account;
                }
                if (owner == null) throw new Refusal("该手机号未绑定账号");
                owner.password = form.get("password");
                return new JSONObject();
            case "setPassword":
                Account setter = byToken(form);
                if (empty(form.get("password")) || !form.get("password").equals(form.get("password2"))) throw new Refusal("两次密码不一致");
                setter.password = form.get("password");
                return new JSONObject();
            case "verifyIdCard":
                Account person = byToken(form);
                if (empty(form.get("realName")) || empty(form.get("idCard"))) throw new Refusal("姓名或身份证号不能为空");
                for (Account account : accounts.values()) {
                    // Any non-empty name and number pass here. The only refusal is an ID number
                    // already held by another account, compared ignoring case. No real identity
                    // check is made, as a real-name service would make.
                    if (account != person && form.get("idCard").equalsIgnoreCase(account.idCard)) throw new Refusal("该身份证已被使用");
                }
                person.realName = form.get("realName");
                person.idCard = form.get("idCard");
                return new JSONObject().put("idFlag", 1);
            case "reportRole":
                byToken(form).role = roleOf(form);
                return new JSONObject();
            case "onlineHeart":
                Account player = byToken(form);
                player.role = roleOf(form);
                int minutes = (int) ((System.currentTimeMillis() - player.loginAt) / 60000);
                boolean exceeded = minutes >= playLimitMinutes;
                return new JSONObject().put("onlineDuration", minutes).put("exceedHour", exceeded ? 1 : 0)
                        .put("hint", exceeded ? "今日游戏时间已用完" : "");
            case "getPayWay":
                return new JSONObject().put("payWay", payWay);
            case "createOrder":
                Account buyer = byToken(form);
                if (payNeedsRealName && buyer.idCard == null) throw new Refusal("请先完成实名认证", new JSONObject().put("idCard", 2));
                if (!form.getOrDefault("totalFee", "").matches("[1-9]\\d*")) throw new Refusal("金额错误");
                String orderId = "MK" + System.currentTimeMillis() + randomDigits(4);
                orders.put(orderId, 1);
                // payInfo points back at this server, but handle treats /pay like any other path.
                // A request there carries no signed form, so it is refused and no payment page is
                // shown, unlike a real pay gate. Orders turn paid only through setOrderStatus.
                return new JSONObject().put("orderId", orderId)
                        .put("payInfo", "http://" + host + "/pay?orderId=" + orderId + "&totalFee=" + form.get("totalFee"));
            case "getOrderStatus":
                JSONArray statuses = new JSONArray();
                for (String id : form.getOrDefault("orderIds", "").split(",")) {
                    if (!id.isEmpty()) statuses.put(new JSONObject().put("orderId", id).put("status", orders.getOrDefault(id, 3)));
                }
                return statuses;
            default:
                throw new Refusal("未知方法 " + method);
        }
    }

    private Account newAccount(String username, String password) {
        Account account = new Account();
        account.userId = String.valueOf(10000 + accounts.size());
        account.username = username;
        account.password = password;
        accounts.put(username, account);
        return account;
    }

    private Account findForLogin(Map<String, String> form) throws Refusal {
        if (form.containsKey("oneKeyToken")) {
            // The phone is read straight out of the token that the OneKeyLoginManager stub builds,
            // instead of exchanging it with the carrier service. A token that splits into anything
            // but two parts, or that has an empty number, is refused.
            String[] appAndPhone = new String(Base64.getUrlDecoder().decode(form.get("oneKeyToken")), StandardCharsets.UTF_8).split(":");
            if (appAndPhone.length != 2 || empty(appAndPhone[1])) throw new Refusal("一键登录失败");
            return byPhone(appAndPhone[1]);
        }
        if (form.containsKey("code")) {
            useCode(form);
            return byPhone(form.get("phoneNumber"));
        }
        Account account = accounts.get(form.get("username"));
        if (account == null) throw new Refusal("账号不存在");
        if (empty(account.password) || !account.password.equals(form.get("password"))) throw new Refusal("密码错误");
        return account;
    }

    /** The account bound to the phone; a new phone gets a new account named after it. */
    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) return account;
        }
        Account account = newAccount(phone, "");
        account.phone = phone;
        return account;
    }

    private Account byToken(Map<String, String> form) throws Refusal {
        Account account = tokens.get(form.get("token"));
        if (account == null) throw new Refusal("登录已失效，请重新登录");
        return account;
    }

    private void useCode(Map<String, String> form) throws Refusal {
        String code = codes.get(form.get("phoneNumber"));
        if (code == null || !code.equals(form.get("code"))) throw new Refusal("验证码错误");
        codes.remove(form.get("phoneNumber"));
    }

    private JSONObject login(Account account) throws Exception {
        tokens.remove(account.token);
        account.token = randomDigits(16);
        account.loginAt = System.currentTimeMillis();
        tokens.put(account.token, account);
        return new JSONObject().put("token", account.token).put("username", account.username)
                .put("userId", account.userId).put("phoneNumber", account.phone)
                .put("idFlag", account.idCard == null ? 0 : 1).put("orderAuthType", orderAuthType)
                .put("pwd_null", empty(account.password) ? 1 : 0);
    }

    private static Map<String, String> roleOf(Map<String, String> form) {
        Map<String, String> role = new HashMap<>();
        for (String key : new String[]{"serverId", "serverName", "roleId", "roleName", "roleLevel"}) {
            role.put(key, form.get(key));
        }
        return role;
    }

    private void checkSign(Map<String, String> form) throws Exception {
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            signed.append(key).append('=').append(form.get(key));
        }
        signed.append(apiKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equalsIgnoreCase(form.get("sign"))) throw new Refusal("签名错误");
    }

    private String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> parseForm(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
