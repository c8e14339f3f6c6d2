/*
 * Tests the SDK's payment flows against the test server. They cover ordering through mkPay or the
 * fusion helper, the web pay page and its JavaScript bridge, tip dialogs for refused or failed
 * orders, and the real-name gates. They also cover the order rows saved locally and rechecked
 * later. Each test first calls start, which sets the server's order auth type, initialises, logs
 * in and turns pay results into strings in events. The helpers find views in the latest dialog,
 * wait for a tip, and seed or print the saved order rows.
 */
package com.mk.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mk.sdk.MkSDK;
import com.mk.sdk.SdkTestBase;
import com.mk.sdk.manager.api.MKPayManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.MKOrderIdStatusModel;
import com.mk.sdk.models.biz.MKPayWay;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.ui.activity.other.MKWebActivity;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.utils.SdkPayment;
import com.sun.net.httpserver.HttpServer;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.payment.mkpay.utils.MkPayHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MkPayTest extends SdkTestBase {

    /**
     * Sets the auth type the server uses for orders before initialising and logging in as buyer.
     * Paid results are recorded as "paid <orderId> <fee>" and failures as "payFailed", so tests
     * can compare events as one string.
     */
    private void start(int orderAuthType) throws Exception {
        server.orderAuthType = orderAuthType;
        init();
        login("buyer", "pwd1", "");
        MkSDK.getInstance().setIMKSDKPayResultCallback(new MkSDK.IMKSDKPayResultCallback() {
            @Override
            public void onPaySuccess(MKOrderIdStatusModel order) {
                events.add("paid " + order.getOrderId() + " " + order.getTotalFee());
            }

            @Override
            public void onPayFailed() {
                events.add("payFailed");
            }
        });
    }

    /**
     * Builds the same game order each time, with CP order id cp-1, and takes only the fee as a
     * parameter; tests use a fee of 0 to trigger the amount check.
     */
    private MKOrder order(int fee) {
        MKOrder order = new MKOrder();
        order.setOrderId("cp-1");
        order.setTotalFee(fee);
        order.setProductId("p6");
        order.setProductName("60钻石");
        order.setServerId("s1");
        order.setRoleId("r1");
        return order;
    }

    /**
     * Waits until the game has started an activity, then takes that intent off the queue and
     * requires it to target MKWebActivity. Because the intent is consumed, a second call needs a
     * new start.
     */
    private Intent payPage() throws Exception {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MKWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Searches the latest dialog's decor view by tag first, then by an id resource of that name in
     * the game package, so both kinds of views are found; it returns null if neither matches.
     */
    private View view(String name) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View byTag = root.findViewWithTag(name);
        return byTag != null ? byTag : root.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    /** The tip dialog's text, once one shows (a network failure is retried for some seconds). */
    private String tip() throws Exception {
        // Runs the main looper and sleeps 10 ms per round for at most 2000 rounds, about 20
        // seconds, until a showing dialog holds the tip text view. If none appears, the view
        // lookup below returns null and the cast call throws.
        for (int i = 0; i < 2000 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view("tip_dialog_content_tv") != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((TextView) view("tip_dialog_content_tv")).getText().toString();
    }

    /**
     * Saves a row with the given due time in seconds and check count; the fee is always 600, which
     * is why a paid row shows up as "paid <id> 600".
     */
    private MKOrderIdStatusModel row(String orderId, long time, int count) {
        MKOrderIdStatusModel model = new MKOrderIdStatusModel();
        model.setOrderId(orderId);
        model.setProductName("60钻石");
        model.setTime(time);
        model.setCount(count);
        model.setTotalFee(600);
        MKPayManager.saveOrderStatus(model);
        return model;
    }

    /**
     * Prints each saved row as "id:count@time", separated by spaces, so an empty store prints "".
     */
    private String rows() {
        List<String> rows = new ArrayList<>();
        for (MKOrderIdStatusModel model : MKPayManager.getOrderStatusArray()) {
            rows.add(model.getOrderId() + ":" + model.getCount() + "@" + model.getTime());
        }
        return String.join(" ", rows);
    }

    @Test
    public void mkPayOpensThePageWhoseBridgeClosesItAndReportsThePaidOrder() throws Exception {
        start(0);
        MkSDK.getInstance().mkPay(game, order(600));
        Intent intent = payPage();
        String orderId = server.orderIds().get(0);
        // The page URL is the server URL plus /pay, carrying the server's own order id, not cp-1,
        // and the fee.
        assertEquals(server.url() + "/pay?orderId=" + orderId + "&totalFee=600", intent.getStringExtra("orderString"));
        // The order is saved with count 1 as soon as the page is requested, before any result is
        // known.
        MKOrderIdStatusModel saved = MKPayManager.getOrderStatusArray().get(0);
        assertEquals(orderId + " 1 600 60钻石", saved.getOrderId() + " " + saved.getCount() + " " + saved.getTotalFee() + " " + saved.getProductName());

        MKWebActivity page = Robolectric.buildActivity(MKWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("mk_p_wea_contentview", "id", page.getPackageName()));
        assertEquals(intent.getStringExtra("orderString"), shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("MkH5PayPageBridge");
        Method closePage = bridge.getClass().getMethod("closePage");
        Method onPaySuccess = bridge.getClass().getMethod("onPaySuccess", String.class);
        // setAccessible lets reflection call the bridge methods even if the bridge's class is not
        // public.
        closePage.setAccessible(true);
        onPaySuccess.setAccessible(true);
        // Closing the page before any paid report finishes it and reports payFailed.
        closePage.invoke(bridge);
        assertTrue(page.isFinishing());
        assertEquals("[initSuccess, payFailed]", events.toString());

        // The page says paid: it closes without a failure, and the order is asked for five seconds
        // later, once it is due.
        server.setOrderStatus(orderId, 2);
        onPaySuccess.invoke(bridge, "ok");
        // The real sleep gives work off the main thread time to run before the looper is moved
        // past the five-second delay.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> events.contains("paid " + orderId + " 600"));
        assertEquals("[initSuccess, payFailed, paid " + orderId + " 600]", events.toString());
        // Once the order is reported paid, its saved row is removed.
        assertEquals("", rows());
    }

    @Test
    public void refusedBrokenAndFailedOrdersShowATipAndOpenNothing() throws Exception {
        start(0);
        // A fee of 0 yields the amount tip and opens no page.
        MkSDK.getInstance().mkPay(game, order(0));
        assertEquals("金额错误", tip());
        view("tip_dialog_content_confirm_btn").performClick();

        // A local server answers every path with errorCode 1 and no data, which leads to the
        // "数据异常" tip.
        HttpServer noData = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noData.createContext("/", exchange -> {
            byte[] body = "{\"errorCode\":1,\"errorMsg\":\"维护中\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        // The mk.server system property points the following requests at that server's random
        // port.
        System.setProperty("mk.server", "http://127.0.0.1:" + noData.getAddress().getPort());
        MkSDK.getInstance().mkPay(game, order(600));
        assertEquals("数据异常", tip());
        view("tip_dialog_content_confirm_btn").performClick();
        // After the stop, the same address refuses connections, so the next order ends with "网络异常"
        // after the retries that tip waits through.
        noData.stop(0);

        MkSDK.getInstance().mkPay(game, order(600));
        assertEquals("网络异常", tip());
        // None of the three refused orders started a page or left a saved row.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("", rows());
    }

    @Test
    public void unverifiedUserMaySkipRealNameForType2AndIsBlockedForType3UntilVerified() throws Exception {
        // With type 2, closing the real-name dialog still goes on to the pay page.
        start(2);
        MkSDK.getInstance().mkPay(game, order(600));
        view("mk_close_iv").performClick();
        payPage();

        // With type 3 and a newly logged-in user, closing the dialog shows a toast and starts
        // nothing.
        server.orderAuthType = 3;
        login("buyer3", "pwd3", "");
        MkSDK.getInstance().mkPay(game, order(600));
        view("mk_close_iv").performClick();
        assertEquals("抱歉！请先实名认证后再进行支付！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());

        // Filling in a name and an ID number, then submitting, shows a tip; confirming it
        // continues to the page for the 800 order.
        MkSDK.getInstance().mkPay(game, order(800));
        ((MkCusFntEditView) view("mk_real_name_n_et")).setText("张三");
        ((MkCusFntEditView) view("mk_real_name_cd_et")).setText("11010519491231002X");
        view("mk_real_name_auth_ly").performClick();
        tip();
        view("tip_dialog_content_confirm_btn").performClick();
        assertTrue(payPage().getStringExtra("orderString").endsWith("&totalFee=800"));
    }

    @Test
    public void orderRefusedForRealNameShowsTheTipWhoseConfirmOpensTheDialog() throws Exception {
        // The server refuses the order for lack of real-name status; confirming the tip opens the
        // real-name dialog instead of a page.
        server.payNeedsRealName = true;
        start(0);
        MkSDK.getInstance().mkPay(game, order(600));
        assertEquals("请先完成实名认证", tip());
        view("tip_dialog_content_confirm_btn").performClick();
        assertTrue(view("mk_real_name_auth_ly").isShown());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void initAsksForDueOrdersAndReportsPaidKeepsUnknownAndDropsClosed() throws Exception {
        start(0);
        // Row times are Unix seconds, to match the values saved by row.
        long now = System.currentTimeMillis() / 1000;
        // Status 2 means paid and 1 means unknown; "closed" gets no status on the server.
        server.setOrderStatus("paid", 2);
        server.setOrderStatus("unknown", 1);
        server.setOrderStatus("later", 2);
        row("paid", now - 1, 1);
        row("unknown", now - 1, 1);
        row("closed", now - 1, 1);
        row("later", now + 1000, 1);
        // Advancing ten seconds lets the check started by init run on the rows that are due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> events.contains("paid paid 600"));
        // "paid" is reported and removed and "closed" is dropped. "unknown" goes to count 2, due
        // at now-1+20 = now+19. "later" is not yet due and stays untouched.
        assertEquals("later:1@" + (now + 1000) + " unknown:2@" + (now + 19), rows());
        // Exactly one paid event, so "later" was not asked about despite its paid status.
        assertEquals(1, events.stream().filter(e -> e.startsWith("paid")).count());
    }

    @Test
    public void unknownResultsBackOffAndTheSeventhCheckIsTheLast() throws Exception {
        start(0);
        long due = System.currentTimeMillis() / 1000 - 1;
        for (String id : new String[]{"third", "sixth", "seventh"}) {
            server.setOrderStatus(id, 1);
        }
        row("third", due, 3);
        row("sixth", due, 6);
        row("seventh", due, 7);
        // Starts the check directly, with no callback, on the three due rows.
        SdkPayment.getInstance().getOrderStatus(MkSDK.getInstance().getCurrentUser(), null);
        waitFor(() -> !rows().contains("seventh"));
        // Count 3 becomes 4, due 120 s later; count 6 becomes 7, due 400 s later; the row at count
        // 7 is removed after its check.
        assertEquals("third:4@" + (due + 120) + " sixth:7@" + (due + 400), rows());
    }

    @Test
    public void getPayWayReportsTheWayTheGateNames() throws Exception {
        start(0);
        List<MKPayWay> ways = new ArrayList<>();
        MKCallback.IMKGetPayWayCallback callback = new MKCallback.IMKGetPayWayCallback() {
            @Override
            public void getPayWaySuccess(MKPayWay payWay) {
                ways.add(payWay);
            }

            @Override
            public void managerFail(String error) {
                ways.add(null);
            }
        };
        MKPayManager.getPayWay(callback);
        // The server's default pay way maps to PayWayByWFT; 3 maps to PayWayByIAPPPAY.
        waitFor(() -> ways.size() == 1);
        server.payWay = 3;
        MKPayManager.getPayWay(callback);
        waitFor(() -> ways.size() == 2);
        // a way the SDK does not know is an answer too: a failure, not silence
        server.payWay = 1;
        MKPayManager.getPayWay(callback);
        waitFor(() -> ways.size() == 3);
        assertEquals("[PayWayByWFT, PayWayByIAPPPAY, null]", ways.toString());
    }

    @Test
    public void fusionPayCreatesTheMkOrderAndOpensThePagesOrTellsTheListener() throws Exception {
        start(0);
        List<String> failures = new ArrayList<>();
        // A proxy listener records the arguments of onPayFailed and returns null for every method.
        UsLocalSaveHelper.getInstance().setUsListener((FusionSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FusionSDKListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPayFailed")) failures.add(Arrays.toString(args));
                    return null;
                }));
        FsOrderInfo orderInfo = new FsOrderInfo();
        orderInfo.setUsBillNo("fs-1");
        orderInfo.setGoodsId("g1");
        orderInfo.setGoodsName("月卡");
        orderInfo.setPayMoneyLong(3000);
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(7);
        role.setRoleID("r7");
        MkPayHelper.getInstance().gameSdkPay(game, orderInfo, role);
        Intent intent = payPage();
        assertTrue(intent.getStringExtra("orderString").endsWith("&totalFee=3000"));
        // A fusion order opens the same pay page with orderType 0 and saves the fusion goods name.
        assertEquals(0, intent.getIntExtra("orderType", -1));
        assertEquals("月卡", MKPayManager.getOrderStatusArray().get(0).getProductName());

        // The same order with a zero fee goes to the listener as code 2, -1 and the amount
        // message, rather than to a dialog.
        orderInfo.setPayMoneyLong(0);
        MkPayHelper.getInstance().gameSdkPay(game, orderInfo, role);
        waitFor(() -> !failures.isEmpty());
        assertEquals("[[2, -1, 金额错误]]", failures.toString());
    }
}
