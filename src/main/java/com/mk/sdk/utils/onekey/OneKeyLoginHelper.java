/*
 * Wraps the one-key login library's manager behind a singleton. initSDK starts the library,
 * getPhoneInfo records whether the phone pre-fetch succeeded, and startOneKeyLogin uses that
 * recorded result to choose between the library's auth page and MkLoginSelectActivity. The auth
 * page is styled by OneKeyConfigUtils, and its token is parsed and sent to MkSdkJob.oneKeyLogin;
 * the page is closed only when that request reports code 0. State shared between calls lives in
 * initStateMap, so getPhoneInfo must report back before startOneKeyLogin for the one-key path to
 * be taken.
 */
package com.mk.sdk.utils.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.ui.activity.users.MkLoginSelectActivity;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.utils.MkLog;
import com.mk.sdk.utils.MkUtil;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.ActionListener;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.tencent.tendinsv.listener.OpenLoginAuthListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginHelper {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static OneKeyLoginHelper instance;
    /**
     * Holds the latest getPhoneInfo outcome as strings under "state" and "msg"; it is empty until
     * the first callback arrives.
     */
    private Map<String,String> initStateMap = new HashMap<String,String>();

    public static OneKeyLoginHelper getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginHelper();
        }
        return instance;
    }

    public void setDebug(boolean isDebug) {
        OneKeyLoginManager.getInstance().setDebug(isDebug);
    }

    /**
     * The init result is only logged and never written to initStateMap, so only getPhoneInfo
     * decides whether one-key login is offered.
     */
    public void initSDK(Context context,String appId) {
        OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                printLog("initSDK: code:" + code + ", result:" + result);
            }
        });
    }


    /**
     * Code 1022 is the only result recorded as success; any other code stores false along with the
     * library's result text.
     */
    public void getPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                printLog("getPhoneInfo: code:" + code + ", result:" + result);
                setInitState(code, 1022, result);
            }
        });
    }


    /**
     * Before any getPhoneInfo callback the map has no "state" entry, so getInitState returns false
     * and the user goes straight to the login selection screen, with a null message in the log.
     */
    public void startOneKeyLogin(Activity activity) {
        if (!getInitState()) {
            MkLog.e("一键登录失败！" + getInitMsg());
            openOtherLogin(activity);
        } else {
            openLoginActivity(activity);
        }
    }

    /**
     * 拉起授权页
     *
     */
    public void openLoginActivity(final Activity activity) {
        // The dialog is dismissed at the start of both callbacks below, whichever one fires.
        LoadingProgressDialog.getInstance().showProgressDialog(activity,"一键登录加载中...");
        // 设置授权页样式
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyConfigUtils.getDialogPortraitUiConfig(activity),OneKeyConfigUtils.getDialogUiConfig(activity));
        //拉起授权页
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                LoadingProgressDialog.getInstance().disProgressDialog();
                // Code 1000 means the page opened; any other code shows a retry tip through
                // loginFailed.
                if (1000 == code) {
                    printLog("拉起授权页成功："+ " _code==" + code + "   _result==" + result);
                    //拉取授权页成功的返回，暂时不用处理
                } else {  //拉起授权页失败,提示用户,记录日志
                    printLog("拉起授权页失败："+ " _code==" + code + "   _result==" + result);
                    loginFailed(activity, "拉起授权页失败，请重试！");
                }
            }
        }, new OneKeyLoginListener() {
            //授权页面点击后响应事件回调
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                LoadingProgressDialog.getInstance().disProgressDialog();
                // Code 1011 (back) only hides the library's loading indicator, code 1000 passes
                // the token JSON to onLoginAuth, and every other code shows a tip while the auth
                // page stays open.
                if (1011 == code) {
                    //用户点击授权页返回（即自定义的返回按钮相应事件事件）
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    printLog("用户点击授权页返回：" + " _code==" + code + "   _result==" + result);
                } else if (1000 == code) {
                    //获取token成功（即自定义的一键登录按钮相应事件）
                    printLog("用户点击登录获取token成功："+ " _code==" + code + "   _result==" + result);
                    onLoginAuth(activity,result);
                } else {
                    //获取token失败  （即自定义的一键登录按钮相应事件）
                    printLog("用户点击登录获取token失败："+ " _code==" + code + "   _result==" + result);
                    loginFailed(activity, "获取token失败请重试！");
                }
            }
        });

        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String result) {
            }
        });
    }
    /**
     * optString returns an empty string when "token" is absent, and that empty value is still sent
     * to MkSdkJob; a callback code other than 0 leaves the auth page open without any message from
     * here.
     */
    private void onLoginAuth(Activity activity,String result) {
        try {
            JSONObject json = new JSONObject(result);
            String token = json.optString("token");
            MkSdkJob.getInstance().oneKeyLogin(activity, token, new IMkRequestCallback() {
                @Override
                public void onRequestCallback(int code, String msg, Map<String, Object> dataMap) {
                    if (code == 0) {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                }
            });
        } catch (JSONException e) {
            // Reached when the result is not valid JSON; the user sees a parse-failure tip and the
            // auth page stays open.
            MkLog.e(e.getMessage(),e);
            loginFailed(activity,"登录失败，解析一键登录token异常！");
        }
    }

    private void loginFailed(Activity activity,String msg) {
        MkUtil.showTip(activity,msg);
    }

    /**
     * Fallback used when the phone pre-fetch has not succeeded.
     */
    private void openOtherLogin(Activity activity){
        Intent intent = new Intent(activity, MkLoginSelectActivity.class);
        activity.startActivity(intent);

    }

    /**
     * 设置初始化的状态
     */
    private void setInitState(int code, int trueCode, String msg) {
        // For example, code 1022 with trueCode 1022 stores "true"; any other code stores "false".
        if (code == trueCode) {
            //初始化成功
            setInitState(true, msg);
        } else {
            setInitState(false, msg);
        }
    }

    private void setInitState(boolean state, String msg) {
        initStateMap.put("state",String.valueOf(state));
        initStateMap.put("msg",msg);
    }

    /**
     * Boolean.valueOf returns true only for "true" in any case and returns false for null, so a
     * missing entry counts as not ready.
     */
    private boolean getInitState() {
        return Boolean.valueOf(initStateMap.get("state"));
    }

    private String getInitMsg() {
        return initStateMap.get("msg");
    }

    /**
     * Every log line gets the same "OneKeyLogin，" prefix so the flow can be filtered in the debug
     * log.
     */
    private void printLog(String msg) {
        MkLog.d("OneKeyLogin，" + msg);

    }

}
