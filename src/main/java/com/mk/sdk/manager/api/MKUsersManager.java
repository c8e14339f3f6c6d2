/*
 * Turns each account call into one signed POST to the user endpoint and routes the answer to the
 * given callback. newRequest sets the method name and a fresh random string, each public method
 * adds its own fields, and post signs and sends the request, then hands errorCode 0 answers to a
 * per-call IDataHandler that builds the typed result. Failures of every kind reach the callback's
 * managerFail, which is why each callback passed here also serves as an MKFailCallback. The login
 * kinds share postLogin, which maps data onto MKUsersResponse.
 */
package com.mk.sdk.manager.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.manager.api.callback.MKFailCallback;
import com.mk.sdk.models.biz.output.MKRole;
import com.mk.sdk.models.request.MKUsersRequest;
import com.mk.sdk.models.respone.MKInitResponeModel;
import com.mk.sdk.models.respone.MKUsersResponse;
import com.mk.sdk.utils.MKHttp;
import com.mk.sdk.utils.biz.MKBizUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers for the account endpoints. Each posts a signed MKUsersRequest to MKAPI_URL and
 * reads the answer {errorCode, errorMsg, data}: errorCode 0 reaches the success method, anything
 * else managerFail(errorMsg); a broken answer gives "数据异常", a transport failure "网络异常".
 */
public class MKUsersManager extends MKBaseManager {
    private static final String USERS_URL = MkConstant.MKAPI_URL + "/api.php/user";

    /**
     * Turns the data of a success answer into a call on the caller's callback; a JSONException
     * thrown here, such as for a missing required field, is caught by post and reported through
     * managerFail.
     */
    private interface IDataHandler {
        void onData(String msg, JSONObject data) throws JSONException;
    }

    private static MKUsersRequest newRequest(String method) {
        MKUsersRequest request = new MKUsersRequest();
        request.setMethod(method);
        // Each request gets a new 10-character random string, so two calls with the same fields
        // still send different parameters.
        request.setRandomStr(MKBizUtils.getRandomString(10));
        return request;
    }

    private static void post(MKUsersRequest request, final MKFailCallback failCallback, final IDataHandler dataHandler) {
        MKHttp.asyncHttpPost(USERS_URL, getSignParams(request), new MKHttp.IMKHttpCallback() {
            @Override
            public void httpSucceed(JSONObject jsonObject) {
                try {
                    // getInt throws when errorCode is missing or not a number, which lands in the
                    // catch below with the broken-answer message.
                    if (jsonObject.getInt("errorCode") == 0) {
                        // A missing or non-object data becomes an empty object, so handlers get
                        // defaults from optX (0, empty string) and fail only where they use getX.
                        JSONObject data = jsonObject.optJSONObject("data");
                        dataHandler.onData(jsonObject.optString("errorMsg"), data == null ? new JSONObject() : data);
                    } else {
                        // On a non-zero code the server's errorMsg is passed on unchanged; a
                        // missing errorMsg lands in the catch instead.
                        failCallback.managerFail(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failCallback.managerFail(MkConstant.MKAPI_JSONExceptionMessage);
                }
            }

            @Override
            public void httpFailed(int errorCode, JSONObject responseBody) {
                // The HTTP status and body are not read; every transport failure gives the same
                // message.
                failCallback.managerFail(MkConstant.MKAPI_NETERRORMESSAGE);
            }
        });
    }

    private static void postLogin(MKUsersRequest request, final MKCallback.IMKLoginCallback loginCallback) {
        post(request, loginCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                // Gson maps data's fields onto MKUsersResponse; fields the answer leaves out keep
                // their defaults, so an empty data still gives a response object.
                loginCallback.loginSuccess(new Gson().fromJson(data.toString(), MKUsersResponse.class));
            }
        });
    }

    //初始化
    public static void init(final MKCallback.IMKInitCallback initCallback) {
        post(newRequest(MkConstant.MK_INIT_METHOD), initCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                initCallback.initSuccess(new Gson().fromJson(data.toString(), MKInitResponeModel.class));
            }
        });
    }

    //首次安装上报
    public static void install(final MKCallback.IMKInstallCallback installCallback) {
        post(newRequest(MkConstant.MK_INSTALL_METHOD), installCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                installCallback.installSuccess();
            }
        });
    }

    //账号密码登录
    public static void login(String username, String password, MKCallback.IMKLoginCallback loginCallback) {
        // Account, phone and one-key logins all post the same method; Gson drops null fields, so
        // the string login fields left unset are not sent and only the ones set here tell the
        // kinds apart.
        MKUsersRequest request = newRequest(MkConstant.MK_LOGIN_METHOD);
        request.setUsername(username);
        request.setPassword(password);
        postLogin(request, loginCallback);
    }

    //手机验证码登录
    public static void phoneLogin(String phoneNumber, String code, MKCallback.IMKLoginCallback loginCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_LOGIN_METHOD);
        request.setPhoneNumber(phoneNumber);
        request.setCode(code);
        postLogin(request, loginCallback);
    }

    //一键登录
    public static void oneKeyLogin(String oneKeyToken, MKCallback.IMKLoginCallback loginCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_LOGIN_METHOD);
        request.setOneKeyToken(oneKeyToken);
        postLogin(request, loginCallback);
    }

    //自动登录，使用请求自带的token
    public static void autoLogin(MKCallback.IMKLoginCallback loginCallback) {
        postLogin(newRequest(MkConstant.MK_AUTO_METHOD), loginCallback);
    }

    //注册，成功后即为登录状态
    public static void register(String username, String password, MKCallback.IMKLoginCallback loginCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_REGISTER_METHOD);
        request.setUsername(username);
        request.setPassword(password);
        postLogin(request, loginCallback);
    }

    //获取一个可注册的账号和密码
    public static void getCommAccount(final MKCallback.IMKGerAccountCallback accountCallback) {
        post(newRequest(MkConstant.MK_GET_ACCOUNT), accountCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) throws JSONException {
                // Both fields are read with getString, so an answer without either gives
                // managerFail with the broken-answer message rather than an empty account.
                accountCallback.onSuccess(data.getString("username"), data.getString("password"));
            }
        });
    }

    //查找账号绑定的手机号，未绑定时为空
    public static void searchAccount(Activity activity, String account, final MKCallback.IMKSearchAccountallback searchCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_SEARCH_ACCOUNT);
        request.setUsername(account);
        post(request, searchCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                // optString gives an empty string when phoneNumber is absent, and optInt gives 0
                // for a missing identity.
                searchCallback.onSuccess(data.optString("phoneNumber"), data.optInt("identity"));
            }
        });
    }

    //获取验证码 codeType：2 找回/修改密码，3 绑定手机，4 手机登录
    public static void getVerifyCode(String phoneNumber, int codeType, final MKCallback.IMKGetVerifyCodeCallback codeCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_GETVERIFYCODE_METHOD);
        request.setPhoneNumber(phoneNumber);
        request.setCodeType(codeType);
        post(request, codeCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                // The success message is the server's errorMsg text, which post passes along even
                // for errorCode 0; resetPassword and setPassword do the same.
                codeCallback.getVerifyCodeSuccess(msg);
            }
        });
    }

    //验证验证码，method 为服务端方法名（如 bindPhoneVerifyCode）
    public static void verifyCode(String phoneNumber, String code, String method, final MKCallback.IMKVerifyCodeCallback verifyCallback) {
        // The server method comes from the caller rather than a constant, so this one wrapper
        // serves each kind of code check.
        MKUsersRequest request = newRequest(method);
        request.setPhoneNumber(phoneNumber);
        request.setCode(code);
        post(request, verifyCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                verifyCallback.verifyCodeSuccess();
            }
        });
    }

    //通过手机验证码重置密码
    public static void resetPassword(String phoneNumber, String code, String password, final MKCallback.IMKResetPasswordCallback resetCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_RESETPASSWORD_METHOD);
        request.setPhoneNumber(phoneNumber);
        request.setCode(code);
        request.setPassword(password);
        post(request, resetCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                resetCallback.resetSuccess(msg);
            }
        });
    }

    //为当前账号设置密码
    public static void setPassword(Activity activity, String password, String password2, final MKCallback.IMKSetPasswordCallback setCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_SET_PASSWORD);
        request.setPassword(password);
        request.setPassword2(password2);
        post(request, setCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                setCallback.onSuccess(msg);
            }
        });
    }

    //实名认证
    public static void realNameVerify(Context context, String name, String idCard, final MKCallback.IMKRealNameVerifyCallback verifyCallback) {
        MKUsersRequest request = newRequest(MkConstant.MK_REALNAME_METHOD);
        request.setRealName(name);
        request.setIdCard(idCard);
        post(request, verifyCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                // The raw data object goes to the callback unparsed.
                verifyCallback.verifySuccess(msg, data);
            }
        });
    }

    private static MKUsersRequest roleRequest(String method, MKRole role) {
        MKUsersRequest request = newRequest(method);
        // A null role gives a request with only the method and random string, so a report or
        // heartbeat still posts.
        if (role != null) {
            request.setServerId(role.getServerId());
            request.setServerName(role.getServerName());
            request.setRoleId(role.getRoleId());
            request.setRoleName(role.getRoleName());
            request.setRoleLevel(role.getRoleLevel());
        }
        return request;
    }

    //上报角色，结果只记日志
    public static void saveRole(MKRole role) {
        // Both outcomes are only logged; the caller gets no result.
        post(roleRequest(MkConstant.MK_REPORTROLE_METHOD, role), new MKFailCallback() {
            @Override
            public void managerFail(String error) {
                MKBizUtils.mkManagerLogE("reportRole失败 " + error);
            }
        }, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                MKBizUtils.mkManagerLogE("reportRole成功");
            }
        });
    }

    //在线心跳
    public static void onlineHeart(MKRole role, final MKCallback.IMKHeartTrackingCallback heartCallback) {
        post(roleRequest(MkConstant.MK_HEAT_TRACKING, role), heartCallback, new IDataHandler() {
            @Override
            public void onData(String msg, JSONObject data) {
                // Missing fields read as 0 and empty: exceedHour 0 means the time is not used up,
                // and an empty hint shows no tip in MkSdkJob.
                heartCallback.reportSuccess(data.optInt("onlineDuration"), data.optInt("exceedHour"), data.optString("hint"));
            }
        });
    }
}
