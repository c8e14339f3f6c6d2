/*
 * Stand-in for com.tencent.tendinsv.OneKeyLoginManager, the entry of the Tencent carrier one-key
 * login SDK. No carrier is reached: the device's number is the static field phoneNumber (a host or
 * test may set it; empty, the default, means there is no number to offer), and the token is made
 * from the app id and that number. Codes as the SDK's: init/getPhoneInfo 1022 = ok (1032 = no
 * number), openLoginAuth 1000 = page shown, login 1000 = token, 1011 = back.
 */
package com.tencent.tendinsv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.tendinsv.listener.ActionListener;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.tencent.tendinsv.listener.OpenLoginAuthListener;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

public class OneKeyLoginManager {
    private static final String TAG = "TenDINsv";
    /** The number of this device's SIM, as the carrier would report it. */
    public static String phoneNumber = "";

    private static OneKeyLoginManager instance;
    private boolean debug;
    private String appId;
    private Application lifecycleApp;
    private Activity foreground;
    private TenDINsvUIConfig portraitConfig;
    private TenDINsvUIConfig landscapeConfig;
    private Dialog authDialog;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (context instanceof Activity) {
            foreground = (Activity) context;
        }
        Context app = context.getApplicationContext();
        if (app != lifecycleApp && app instanceof Application) {
            lifecycleApp = (Application) app;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) { foreground = activity; }
                public void onActivityDestroyed(Activity activity) { if (foreground == activity) foreground = null; }
                public void onActivityCreated(Activity activity, Bundle state) { }
                public void onActivityStarted(Activity activity) { }
                public void onActivityPaused(Activity activity) { }
                public void onActivityStopped(Activity activity) { }
                public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            });
        }
        boolean ok = appId != null && appId.length() > 0;
        this.appId = ok ? appId : null;
        answer("init", ok ? 1022 : 1001, ok ? "初始化成功" : "appId为空");
        listener.getInitStatus(ok ? 1022 : 1001, ok ? "初始化成功" : "appId为空");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        // The answer comes at once from the static phoneNumber, with no request to the carrier as
        // the SDK makes, so the listener runs on the caller's thread before this method returns.
        int code = appId == null ? 1023 : phoneNumber.isEmpty() ? 1032 : 1022;
        String msg = appId == null ? "未初始化" : phoneNumber.isEmpty() ? "无法获取本机号码" : "预取号成功";
        answer("getPhoneInfo", code, msg);
        listener.getPhoneInfoStatus(code, msg);
    }

    public void setAuthThemeConfig(TenDINsvUIConfig portrait, TenDINsvUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void setActionListener(ActionListener listener) {
        // The stand-in page has no privacy checkbox or other actions to report.
    }

    public void setLoadingVisibility(boolean visible) {
        // The stand-in page shows no loading over its login button.
    }

    public void openLoginAuth(final boolean finishOnLogin, OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final Activity activity = foreground;
        if (appId == null || activity == null || activity.isFinishing()) {
            String msg = appId == null ? "未初始化" : "没有前台Activity";
            answer("openLoginAuth", 1023, msg);
            openListener.getOpenLoginAuthStatus(1023, msg);
            return;
        }
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        TenDINsvUIConfig config = landscape && landscapeConfig != null ? landscapeConfig : portraitConfig;
        if (config == null) {
            config = new TenDINsvUIConfig.Builder().build();
        }
        finishAuthActivity();
        // The auth page here is a Dialog over the current foreground Activity, unlike the SDK,
        // which opens its own auth Activity; finishAuthActivity here only dismisses this dialog.
        final Dialog dialog = new Dialog(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        final View custom = config.customView;
        if (custom != null) {
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            final TenDINsvUIConfig cfg = config;
            custom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (cfg.customInterface != null) {
                        cfg.customInterface.onClick(v.getContext(), v);
                    }
                    if (cfg.customViewFinish) {
                        finishAuthActivity();
                    }
                }
            });
            page.addView(custom);
        }
        Button login = new Button(activity);
        login.setText(config.logBtnText);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The token is URL-safe Base64, without line wraps, of appId + ":" + phoneNumber.
                // For example, appId "abc" and number "13800000000" encode "abc:13800000000".
                // PlatformServer.findForLogin decodes it back to the number. The carrier token of
                // the SDK can't be read this way.
                String token = Base64.encodeToString((appId + ":" + phoneNumber).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                String result = "{\"token\":\"" + token + "\"}";
                answer("login", 1000, result);
                if (finishOnLogin) {
                    finishAuthActivity();
                }
                loginListener.getOneKeyLoginStatus(1000, result);
            }
        });
        page.addView(login);
        dialog.setContentView(page);
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            public void onCancel(android.content.DialogInterface d) {
                if (authDialog == dialog) {
                    authDialog = null;
                }
                answer("login", 1011, "用户取消");
                loginListener.getOneKeyLoginStatus(1011, "用户取消");
            }
        });
        dialog.show();
        authDialog = dialog;
        answer("openLoginAuth", 1000, "拉起授权页成功");
        openListener.getOpenLoginAuthStatus(1000, "拉起授权页成功");
    }

    public void finishAuthActivity() {
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }
    }

    private void answer(String call, int code, String result) {
        if (debug) {
            Log.d(TAG, call + ": code=" + code + ", result=" + result);
        }
    }
}
