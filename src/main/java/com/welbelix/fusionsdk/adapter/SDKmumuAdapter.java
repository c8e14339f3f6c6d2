/*
 * Connects the fusion framework's BaseAdapter calls to the mumu channel Api singleton. initSDK
 * reports init to the framework and then registers an anonymous HubActionAdapter whose callbacks
 * turn channel login, pay, logout and quit results into the base class's afterLoginSDK,
 * afterLoginFailedSDK, afterPaySDK and afterLogoutSDK reports. Outgoing calls (login, logout, pay,
 * role events, exit) go straight to Api, so their results arrive later through that registered
 * callback rather than as return values. The policy dialog content is built here as a styled,
 * clickable SpannableString whose links come from the SDK config params.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.util.Base64Utils;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.permission.MkPermissionHandler;
import com.welbelix.permission.inf.IMkPermissionCallback;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * mumu SDK 实现
 */

public class SDKmumuAdapter extends BaseAdapter {
    /**
     * Callback object registered with Api in doInit; each doInit call replaces it with a new
     * instance.
     */
    private HubAction mAction;
    private boolean isInit = false;
    private boolean isLogin = false;
    /**
     * Set when the channel calls onLogout and cleared at the start of each login; here it is only
     * logged.
     */
    private boolean isLogout;
    private UserInfo switchUserInfo;
    private int channelCode = 0;

    /**
     * Returns true only when the isneedshowpolicy param equals "true"; any other value gives
     * false, and if reading or comparing the param throws, the empty catch also leaves the result
     * false.
     */
    @Override
    public boolean isNeedShowPolicy(Activity activity){
        boolean flag = false;
        try {
            String showPolicy = FusionConfigParamsHelper.getInstance().getSDKParam("isneedshowpolicy");
            if (showPolicy.equals("true")) {
                flag = true;
            }
        }
        catch (Exception ex) {

        }
        return flag;
    }

    /**
     * The spans use fixed character offsets into mPrivacy: bold black text over 90 to 120, and
     * clickable ranges 117 to 123 and 124 to 130 that open the register and privacy URLs from the
     * config. Any edit to the text must move these offsets, and an end beyond the text length
     * makes setSpan throw IndexOutOfBoundsException.
     */
    @Override
    public SpannableString setPolicyContent(){
        String mPrivacy = "欢迎使用我们的游戏，我们将依据《用户协议》《隐私政策》来帮您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的有关权利。请您点击下方链接查看并仔细阅读以了解相关信息。\n\n点击同意或注册、使用我们的游戏均视为您已仔细阅读并同意《用户协议》、《隐私政策》";
        SpannableString mSpannableString = new SpannableString(mPrivacy);
        mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 90, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.BLACK),90,120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpanString(getAppActivity(), mSpannableString, FusionConfigParamsHelper.getInstance().getSDKParam("register"), 117, 123);
        setSpanString(getAppActivity(), mSpannableString, FusionConfigParamsHelper.getInstance().getSDKParam("privacy"), 124, 130);
        return mSpannableString;
    }

    /**
     * Attaches a ClickableSpan over [start, end) that opens content in a browser through MkUtil;
     * the activity is captured when the span is built, so a later click uses the activity that was
     * current when setPolicyContent ran.
     */
    private static void setSpanString(final Activity activity, SpannableString mSpannableString, final String content, int start, int end) {
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                MkUtil.turnToBrowserUrl(activity, content);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public boolean isHandlePermission(Activity activity) {
        return true;
    }

    /**
     * Init is reported to the framework through afterInitSDK before doInit registers callbacks;
     * the channel's own onInit code and message are only logged, never passed on.
     */
    @Override
    public void initSDK(Activity activity) {
        afterInitSDK();
        doInit(activity);
    }

    private void doInit(Activity activity) {
        mAction = new HubActionAdapter() {
            @Override
            public void onInit(int code, String message) {
                super.onInit(code, message);
                Log.d("mumu123", code + message);
        }

            @Override
           public void onLogin(int code, String message, UserInfo userInfo) {
                // Only code 0 counts as success. Any other code reaches the framework as a
                // channel login failure.
                if(code == 0) {
                    // The channel uid and token are stored under user_id and token and handed
                    // through getApiLoginAccount to afterLoginSDK; isLogin is set only after that
                    // report returns.
                    HashMap<String, String> accountHashMap = new HashMap();
                    Log.d("onLogout", "called1");
                    accountHashMap.put("user_id", userInfo.getUid());
                    accountHashMap.put("token", userInfo.getToken());
                    SDKmumuAdapter.this.afterLoginSDK(SDKmumuAdapter.getApiLoginAccount(accountHashMap));
                    SDKmumuAdapter.this.isLogin = true;
                } else {
                    SDKmumuAdapter.this.afterLoginFailedSDK(code, message);
                }
            }

            @Override
            public void onPay(int code, String message, PayInfo payInfo) {
                // Every pay callback, whatever its code or payInfo, is reported the same way
                // through afterPaySDK.
                afterPaySDK();
            }

            @Override
            public void onLogout() {
                // isLogout is set before the framework is notified, and the next login call clears
                // it.
                isLogout = true;
                afterLogoutSDK();
                Log.d("onLogout", "called");
            }

            @Override
            public void onQuit(boolean realQuit) {
                // Only a real quit ends the app: the activity passed to doInit is finished and the
                // process exits; with realQuit false the game keeps running.
                if (realQuit) {
                    activity.finish();
                    System.exit(0);
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean isShowing) {
                Log.d("onIsShowingSdkUi", "IsShowingSdkUi" + isShowing);
            }
        };
        // This adapter sees login, pay, logout and quit results only through mAction, so doInit
        // has to run before those calls for their outcomes to be reported; debug mode is switched
        // on every time.
        Api.getInstance().register(mAction);
        Api.getInstance().setDebugMode(true);
    }
    private void requestLimitPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doInit(activity);
        } else {
            //没有获取到权限,申请权限
            String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"
                    , "android.permission.READ_EXTERNAL_STORAGE"};
            MkPermissionHandler.getInstance().requestSelfPermission(activity, permissions
                    , null, false, false, new IMkPermissionCallback() {
                        @Override
                        public void onRefused(List<String> permission) {
                            MkLog.d("Permission onRefused");
                        }

                        @Override
                        public void onGranted(List<String> permission) {
                            MkLog.d("Permission onGranted");
                            doInit(activity);
                        }

                        @Override
                        public void onAllGranted() {
                            //用户允许了所有权限
                            MkLog.d("Permission onAllGranted");
                        }
                    });
        }
    }

    @Override
    public void login(Activity activity, String equipNo) {
        // Clears isLogout before asking the Api for login; the outcome arrives in onLogin.
        MkLog.d("Quick login isLogout：" + isLogout);
        isLogout = false;
        Api.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        // The framework learns of the logout only when the channel calls onLogout.
        Api.getInstance().logout(activity);
    }

    private String getRealGoodsName(FsOrderInfo orderInfo) {
        String realGoodsName = "";
        try {
            realGoodsName = orderInfo.getGoodsName();
            if (realGoodsName.length() > 2) {
                realGoodsName = realGoodsName.substring(realGoodsName.length() - 2, realGoodsName.length());
            }
        } catch (Exception ex) {
            MkLog.e(ex.getMessage(), ex);
        }
        return realGoodsName;
    }

    @Override
    public void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
        // Goods, order and actual price all take getPayMoneyLong narrowed to int; the count is
        // fixed at 1 and the currency at CNY.
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(orderInfo.getUsBillNo());
        payInfo.setGoodsId(orderInfo.getGoodsId());
        payInfo.setGoodsName(orderInfo.getGoodsName());
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice((int) orderInfo.getPayMoneyLong());
        payInfo.setOrderPrice((int) orderInfo.getPayMoneyLong());
        payInfo.setActualPrice((int) orderInfo.getPayMoneyLong());
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(orderInfo.getUsNotifyUrl());
        // The reserved field carries Base64 of a JSON object with channel_uid, role_id and
        // server_id so these values travel with the order; if building it throws, reserved stays
        // unset and the payment is still sent.
        try {
            JSONObject payResult = new JSONObject();
            payResult.put("channel_uid", UsLocalSaveHelper.getInstance().getSdkAdapterUid());
            payResult.put("role_id", gameRoleInfo.getRoleID());
            payResult.put("server_id", gameRoleInfo.getServerID());
            payInfo.setReserved(Base64Utils.encode(payResult.toString().getBytes()));
        } catch (Exception ex) {
        }
        Api.getInstance().pay(activity, payInfo);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        super.submitGameRoleInfo(activity, gameRoleInfo);

        // Maps dataType to an event: 2 gives ROLE_CREATE_SUCCESS, 4 gives ROLE_UPGRADE, and every
        // other value, 3 included, keeps LOGIN_SUCCESS; for example dataType 5 is still uploaded
        // as a login.
        GameEventType eventType = GameEventType.LOGIN_SUCCESS;
        if (gameRoleInfo.getDataType() == 3) {
            eventType = GameEventType.LOGIN_SUCCESS;
        }
        if (gameRoleInfo.getDataType() == 2) {
            eventType = GameEventType.ROLE_CREATE_SUCCESS;
        }

        if (gameRoleInfo.getDataType() == 4) {
            eventType = GameEventType.ROLE_UPGRADE;
        }
        // An empty or non-numeric role power is uploaded as 0.
        long powerNum = 0;
        try {
            powerNum = Long.parseLong(gameRoleInfo.getRolePower());
        } catch (NumberFormatException ex) {
        }
        // serverId is turned into a String by concatenation, and roleType is filled from the role
        // name.
        GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                .eventType(eventType)
                .roleId(gameRoleInfo.getRoleID())
                .roleName(gameRoleInfo.getRoleName())
                .roleLevel(gameRoleInfo.getRoleLevel())
                .serverId("" + gameRoleInfo.getServerID())
                .serverName(gameRoleInfo.getServerName())
                .roleType(gameRoleInfo.getRoleName())
                .partyName(gameRoleInfo.getFamilyName())
                .powerNum(powerNum)
                .gameVipLevel(gameRoleInfo.getVipLevel()) // 游戏内VIP等级
                .build();
        Api.getInstance().uploadGameEventInfo(activity, gameEventInfo);
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    /**
     * Only asks the Api to quit; whether the app actually closes is decided later in
     * onQuit(realQuit).
     */
    @Override
    public void exit(Activity activity) {
        Api.getInstance().quit(activity);
    }

    /**
     * These lifecycle hooks only forward to BaseAdapter and pass nothing to the Api.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
