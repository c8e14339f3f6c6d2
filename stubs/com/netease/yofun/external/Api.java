/*
 * Stand-in for com.netease.yofun.external.Api, the mumu channel SDK (sign-in and billing; the
 * real SDK is not available here). A plain working stand-in: login asks the player in a dialog
 * and reports a channel account, pay records the order and answers unpaid, quit asks the player,
 * role events are kept. Results go to the registered HubAction.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Api {
    public static final String TAG = "MumuSDK";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_UNPAID = 2;

    private static Api instance;
    private HubAction action;
    private boolean debugMode;
    private Application application;
    private String uid;
    private final List<PayInfo> payOrders = new ArrayList<>();
    private final List<GameEventInfo> gameEvents = new ArrayList<>();

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public void applicationAttach(Application app) {
        application = app;
        log("applicationAttach " + app);
    }

    public void applicationCreate(Application app) {
        application = app;
        log("applicationCreate " + app);
    }

    public Application getApplication() {
        return application;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
        log("setDebugMode " + debug);
    }

    /** Registers the game's callback; the SDK is ready at once and says so. */
    public void register(HubAction hubAction) {
        action = hubAction;
        action.onInit(CODE_SUCCESS, "init success");
    }

    /** The player signs in to (or cancels) the channel account of this device. */
    public void login(Activity activity) {
        ask(activity, "MuMu账号登录", "登录", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (uid == null) {
                        uid = "mumu" + (10000000 + new Random().nextInt(90000000));
                    }
                    log("login " + uid);
                    action.onLogin(CODE_SUCCESS, "登录成功", new UserInfo(uid, UUID.randomUUID().toString()));
                } else {
                    log("login cancelled");
                    action.onLogin(CODE_CANCEL, "用户取消登录", new UserInfo(null, null));
                }
            }
        });
    }

    public void logout(Activity activity) {
        log("logout " + uid);
        uid = null;
        action.onLogout();
    }

    /** Nothing is charged here: the order is kept and answered unpaid. */
    public void pay(Activity activity, PayInfo payInfo) {
        payOrders.add(payInfo);
        log("pay " + payInfo);
        action.onPay(CODE_UNPAID, "未支付", payInfo);
    }

    public List<PayInfo> getPayOrders() {
        return payOrders;
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        gameEvents.add(info);
        log("uploadGameEventInfo " + info);
    }

    public List<GameEventInfo> getGameEvents() {
        return gameEvents;
    }

    /** Asks the player whether to leave the game; onQuit gets the answer. */
    public void quit(Activity activity) {
        ask(activity, "确定退出游戏吗？", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log("quit " + (which == DialogInterface.BUTTON_POSITIVE));
                action.onQuit(which == DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    private void ask(Activity activity, String title, String yes, String no, DialogInterface.OnClickListener answer) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(yes, answer)
                .setNegativeButton(no, answer)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                action.onIsShowingSdkUi(false);
            }
        });
        dialog.show();
        action.onIsShowingSdkUi(true);
    }

    private void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
