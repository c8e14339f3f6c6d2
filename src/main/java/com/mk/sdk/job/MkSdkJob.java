/*
 * Carries out the account side of the SDK: each login kind calls MKUsersManager, and one shared
 * login callback saves the result, closes the SDK screens, tells the game and then answers the
 * screen's IMkRequestCallback. saveLogin writes the session into MkSDK, UsLocalSaveHelper and
 * shared preferences, and for logins with a password also into the MKAccount table that the saved
 * account list reads. logout undoes the session part and stops the heartbeat; the heartbeat
 * reports every five minutes on the main thread while UsLocalSaveHelper's beat loop is 1, which
 * saveLogin turns on. The single instance from getInstance holds the heartbeat's Handler, so
 * stopping and restarting beats works across callers.
 */
package com.mk.sdk.job;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mk.sdk.MkSDK;
import com.mk.sdk.common.MKENUM;
import com.mk.sdk.entity.MkSdkLocalAccountInfo;
import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.manager.api.MKSQLiteOpenHelper;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.models.respone.MKUsersResponse;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.RegisterInfoHotDialog;
import com.mk.sdk.utils.SdkPermissionHandler;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.onekey.OneKeyLoginHelper;
import com.mk.sdk.utils.ui.MkActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's account jobs behind the login screens: init, the login kinds, register, logout, the
 * accounts saved on this device and the online heartbeat.
 */
public class MkSdkJob {
    /**
     * Every method that reads or writes saved accounts opens this file at version 3 and closes it
     * before returning.
     */
    private static final String ACCOUNT_DB = "MKAccount.DB";
    /**
     * 300000 ms is 300 s, five minutes between heartbeats.
     */
    private static final long HEART_INTERVAL = 300000L;
    private static MkSdkJob instance;
    /**
     * Bound to the main looper, so each delayed beat runs on the main thread; removing callbacks
     * with null drops every pending beat at once.
     */
    private final Handler heartHandler = new Handler(Looper.getMainLooper());

    public static MkSdkJob getInstance() {
        // Created on first use; later calls return the same object, so all pending beats live in
        // one Handler.
        if (instance == null) {
            instance = new MkSdkJob();
        }
        return instance;
    }

    /**
     * Init waits for the storage and phone permissions; the callback answers 0 when granted. A
     * partly granted request is reported both as refused and as granted: init answers once.
     */
    public void doInit(Activity activity, final IMkRequestCallback callback) {
        SdkPermissionHandler.getInstance().handleStoragePermission(activity, new SdkPermissionHandler.IPermissionRequestCallback() {
            // Belongs to this one request: each doInit call gets its own flag and so answers its
            // own callback once.
            private boolean answered;

            @Override
            public void onGranted() {
                answerOnce(0, "权限已授予");
            }

            @Override
            public void onRefused() {
                answerOnce(1, "权限被拒绝");
            }

            private void answerOnce(int code, String msg) {
                if (!answered) {
                    answered = true;
                    callback.onRequestCallback(code, msg, new HashMap<String, Object>());
                }
            }
        }, true);
    }

    public void accountLogin(Activity activity, String account, String password, IMkRequestCallback callback) {
        // The type saved with this account is reused, so an account first saved by a guest login
        // keeps the guest type when typed in by hand; an account not in the table counts as a
        // normal login.
        MKUsersManager.login(account, password, loginCallback(activity, password, getDbLoginType(activity, account), callback));
    }

    public void guestLogin(Activity activity, String account, String password, IMkRequestCallback callback) {
        // Uses the same login endpoint as accountLogin and differs only in saving the guest type.
        MKUsersManager.login(account, password, loginCallback(activity, password, MKENUM.UserTypeByGuest, callback));
    }

    public void phoneNumLogin(Activity activity, String phoneNumber, String code, IMkRequestCallback callback) {
        MKUsersManager.phoneLogin(phoneNumber, code, loginCallback(activity, "", MKENUM.UserTypeByPhone, callback));
    }

    public void oneKeyLogin(Activity activity, String token, IMkRequestCallback callback) {
        MKUsersManager.oneKeyLogin(token, loginCallback(activity, "", MKENUM.UserTypeByOneKey, callback));
    }

    /**
     * Logs in again with the saved token. When the server refuses it, the login screen opens.
     */
    public void autoLogin(final Activity activity, final IMkRequestCallback callback) {
        // The password and type saved by the last login are passed on so that a successful relogin
        // writes them back unchanged instead of blanking them.
        final String password = (String) MKSharedPreferencesUtils.getParam(activity, "password", "");
        final int loginType = (int) MKSharedPreferencesUtils.getParam(activity, "loginType", MKENUM.UserTypeByNormal);
        final MKCallback.IMKLoginCallback login = loginCallback(activity, password, loginType, callback);
        MKUsersManager.autoLogin(new MKCallback.IMKLoginCallback() {
            @Override
            public void loginSuccess(MKUsersResponse usersResponse) {
                login.loginSuccess(usersResponse);
            }

            @Override
            public void managerFail(String error) {
                // isAutoLogin is cleared first, then the failure goes out through the normal login
                // callback (tip and code 1), and only after that is OneKeyLoginHelper started.
                MKSharedPreferencesUtils.setParam(activity, "isAutoLogin", false);
                login.managerFail(error);
                OneKeyLoginHelper.getInstance().startOneKeyLogin(activity);
            }
        });
    }

    /**
     * A new account is logged in at once; the game hears of it when the player leaves the dialog
     * that shows the new account and password.
     */
    public void accountRegister(final Activity activity, final String account, final String password, final IMkRequestCallback callback) {
        MKUsersManager.register(account, password, new MKCallback.IMKLoginCallback() {
            @Override
            public void loginSuccess(MKUsersResponse usersResponse) {
                // The new account is saved as a normal login with its password, so it joins the
                // saved account list; the screen gets code 0 at once, but finishLogin, which
                // closes the SDK screens and calls the game, waits for onStartGame.
                saveLogin(activity, usersResponse, password, MKENUM.UserTypeByNormal);
                answer(callback, 0, "注册成功");
                new RegisterInfoHotDialog(activity, usersResponse.getUsername(), password, new RegisterInfoHotDialog.IInfoHotCallback() {
                    @Override
                    public void onStartGame() {
                        finishLogin();
                    }
                }).show();
            }

            @Override
            public void managerFail(String error) {
                // On failure neither the session nor finishLogin is touched; the screen sees code
                // 1 with the server's message.
                MkUtil.showTip(activity, error);
                answer(callback, 1, error);
            }
        });
    }

    public void logout() {
        // Pending beats are dropped first so no heartbeat goes out for a user who is gone.
        heartHandler.removeCallbacksAndMessages(null);
        MkSDK.getInstance().setCurrentUser(null);
        UsLocalSaveHelper.getInstance().setUsersResponse(null);
        UsLocalSaveHelper.getInstance().setRealNameState(false);
        // The saved flag and token are cleared through MkSDK's context, so logout needs no
        // Activity.
        MKSharedPreferencesUtils.setParam(MkSDK.getInstance().getContext(), "isAutoLogin", false);
        MKSharedPreferencesUtils.setParam(MkSDK.getInstance().getContext(), "token", "");
        // The game's logout callback is optional; the clearing above happens even when none is
        // set.
        if (MkSDK.getInstance().getSdkLogoutCallback() != null) {
            MkSDK.getInstance().getSdkLogoutCallback().logout();
        }
    }

    /**
     * Reports the role online now and, while the beat loop is on, every five minutes after; a
     * server answer that the playing time is used up shows its hint and logs the user out.
     */
    public void reportHeatTracking(final Activity activity) {
        // Dropping pending beats first keeps a single chain of beats even when this is called
        // again while one is waiting.
        heartHandler.removeCallbacksAndMessages(null);
        // With no role set, the request still posts, just without role fields.
        MKUsersManager.onlineHeart(MkSDK.getInstance().getRole(), new MKCallback.IMKHeartTrackingCallback() {
            @Override
            public void reportSuccess(int onlineDuration, int exceedHour, String hint) {
                if (!TextUtils.isEmpty(hint)) {
                    MkUtil.showTip(activity, hint);
                }
                // The beat loop is set to 0 before logout and before nextHeart, so nextHeart
                // schedules nothing; without it, nextHeart would post a new beat after logout had
                // already cleared the Handler.
                if (exceedHour == 1) {
                    UsLocalSaveHelper.getInstance().setBeatLoop(0);
                    logout();
                }
                nextHeart(activity);
            }

            @Override
            public void managerFail(String error) {
                // A failed beat does not end the loop; the next one is tried after the usual
                // interval.
                nextHeart(activity);
            }
        });
    }

    private void nextHeart(final Activity activity) {
        // Only a beat loop of 1 schedules the next beat; saveLogin sets 1 and a used-up playing
        // time sets 0.
        if (UsLocalSaveHelper.getInstance().getBeatLoop() == 1) {
            heartHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportHeatTracking(activity);
                }
            }, HEART_INTERVAL);
        }
    }

    /**
     * Saved accounts, the last used first.
     */
    public ArrayList<MkSdkLocalAccountInfo> getMkLocalAccountInfo(Activity activity) {
        ArrayList<MkSdkLocalAccountInfo> list = new ArrayList<>();
        SQLiteDatabase db = new MKSQLiteOpenHelper(activity, ACCOUNT_DB, null, 3).getWritableDatabase();
        // Ordered by the time of the last insert or update, newest first; an empty table gives an
        // empty list.
        Cursor cursor = db.rawQuery("select account, password, loginType from MKAccount order by time desc", null);
        while (cursor.moveToNext()) {
            list.add(new MkSdkLocalAccountInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void insertOrUpdateDbAccountInfo(Activity activity, String account, String password, int loginType) {
        SQLiteDatabase db = new MKSQLiteOpenHelper(activity, ACCOUNT_DB, null, 3).getWritableDatabase();
        // account is the table's primary key, so replace into swaps out an existing row for the
        // same account: saving player1 twice leaves one row with the newer time, which moves it to
        // the top of getMkLocalAccountInfo.
        db.execSQL("replace into MKAccount(account, password, loginType, time) values(?, ?, ?, ?)",
                new Object[]{account, password, loginType, System.currentTimeMillis()});
        db.close();
    }

    public void deleteDbAccountInfo(Activity activity, String account) {
        SQLiteDatabase db = new MKSQLiteOpenHelper(activity, ACCOUNT_DB, null, 3).getWritableDatabase();
        // Removes at most one row, since account is the key; an unknown account changes nothing.
        db.execSQL("delete from MKAccount where account=?", new Object[]{account});
        db.close();
    }

    private int getDbLoginType(Activity activity, String account) {
        // Reads the whole saved list and matches the account string exactly, case included.
        for (MkSdkLocalAccountInfo info : getMkLocalAccountInfo(activity)) {
            if (info.getAccount().equals(account)) {
                return info.getLoginType();
            }
        }
        return MKENUM.UserTypeByNormal;
    }

    private MKCallback.IMKLoginCallback loginCallback(final Activity activity, final String password, final int loginType, final IMkRequestCallback callback) {
        return new MKCallback.IMKLoginCallback() {
            @Override
            public void loginSuccess(MKUsersResponse usersResponse) {
                // saveLogin must run first, because finishLogin and answer both read the current
                // user it sets; the game's login callback fires before the screen's callback.
                saveLogin(activity, usersResponse, password, loginType);
                finishLogin();
                answer(callback, 0, "登录成功");
            }

            @Override
            public void managerFail(String error) {
                // Every failed login shows the error as a tip before the screen gets code 1.
                MkUtil.showTip(activity, error);
                answer(callback, 1, error);
            }
        };
    }

    private void saveLogin(Activity activity, MKUsersResponse usersResponse, String password, int loginType) {
        // The current user set here is what the game's login callback and answer's data receive.
        MkSDK.getInstance().setCurrentUser(new MKUser(usersResponse.getUserId(), usersResponse.getUsername(), usersResponse.getToken()));
        UsLocalSaveHelper saveHelper = UsLocalSaveHelper.getInstance();
        saveHelper.setUsersResponse(usersResponse);
        saveHelper.setLoginType(loginType);
        saveHelper.setPassword(password);
        // An idFlag of 1 sets the real-name state; any other value clears it.
        saveHelper.setRealNameState(usersResponse.getIdFlag() == 1);
        saveHelper.setOrderAuthType(usersResponse.getOrderAuthType());
        // Turning the beat loop on here is what lets nextHeart keep scheduling beats after login.
        saveHelper.setBeatLoop(1);
        MKSharedPreferencesUtils.setParam(activity, "token", usersResponse.getToken());
        MKSharedPreferencesUtils.setParam(activity, "username", usersResponse.getUsername());
        MKSharedPreferencesUtils.setParam(activity, "password", password);
        MKSharedPreferencesUtils.setParam(activity, "loginType", loginType);
        MKSharedPreferencesUtils.setParam(activity, "isAutoLogin", true);
        // Empty passwords, as phone and one-key logins pass, are kept out of the saved account
        // table.
        if (!TextUtils.isEmpty(password)) {
            insertOrUpdateDbAccountInfo(activity, usersResponse.getUsername(), password, loginType);
        }
    }

    private void finishLogin() {
        // All SDK screens are closed before the game hears of the login.
        MkActivityCollector.finishAll();
        if (MkSDK.getInstance().getSdkLoginCallback() != null) {
            MkSDK.getInstance().getSdkLoginCallback().loginSuccess(MkSDK.getInstance().getCurrentUser());
        }
    }

    private void answer(IMkRequestCallback callback, int code, String msg) {
        // A null callback is skipped; otherwise data always has the key user, which is null after
        // a failed login when no one was logged in.
        if (callback != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("user", MkSDK.getInstance().getCurrentUser());
            callback.onRequestCallback(code, msg, data);
        }
    }
}
