/*
 * Keeps the game-side SDK state in one shared instance, created on first use. That state covers
 * the game ids and api key stored by mkInit, the device details, the current user and role, and
 * the callbacks the host registers for login, logout, payment and exit. mkInit must run first: it
 * stores the activity and ids, starts the two tracking libraries, records the channel and game id
 * locally, shows a loading dialog and runs the init job. When the job answers, mkInit switches to
 * the UI thread, reads the IMEI, fetches phone info for one-key login and passes the host's init
 * callback to SdkInitHandler. The login, pay, role, center and exit calls hand their work on to
 * job, helper and activity classes.
 */
package com.mk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.models.biz.MKOrderIdStatusModel;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.models.biz.output.MKRole;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.ui.activity.other.MKExitActivity;
import com.mk.sdk.ui.activity.users.MkUserCenterActivity;
import com.mk.sdk.ui.views.GameSDKFloatView;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.MkLog;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.SdkInitHandler;
import com.mk.sdk.utils.SdkPayment;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.biz.MKBizUtils;
import com.mk.sdk.utils.onekey.OneKeyLoginHelper;
import com.mk.sdk.utils.ui.MKUIUtils;
import com.reyun.common.ReYunConst;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.TrackingIO;

import java.util.Map;

public class MkSDK extends MkActivitySDK {
    private static MkSDK _sharedSDK;
    /**
     * Static and set only by mkInit, so getContext, getAndroidId and the init callback see no
     * activity until mkInit has run.
     */
    private static Activity mActivity;

    /**
     * Stays 0 until mkInit stores the assigned id, and the same holds for _subGameId.
     */
    private int _gameId = 0;

    public int getGameId() {
        return _gameId;
    }

    private int _subGameId = 0;

    public int getSubGameId(){
        return _subGameId;
    }

    /**
     * Starts as "0" and is changed only through setSpkgId, because mkInit does not set it.
     */
    private String _spkgId = "0";

    public String getSpkgId() {
        return _spkgId;
    }

    public void setSpkgId(String _spkgId) {
        this._spkgId = _spkgId;
    }


    private String _apiKey = "";

    public String getApiKey() {
        return _apiKey;
    }

    private String _imei = "";
    public String getImei(){
        return _imei;
    }

    public void setImei(String _imei){
        this._imei = _imei;
    }
    /**
     * True only when MKBizUtils.isVirtualMachine reported a virtual machine during mkInit.
     */
    private boolean sim=false;

    public boolean getSim() {
        return sim;
    }

    private String _mac="";
    public String getMac(){
        return _mac;
    }

    public Activity getContext() {
        return mActivity;
    }

    private MKRole _role;

    public MKRole getRole() {
        return _role;
    }

    private MKUser _currentUser;

    /**
     * Never returns null: with no user set it returns a new empty MKUser, so this cannot tell
     * whether anyone is logged in, and mkCenter checks the field instead.
     */
    public MKUser getCurrentUser() {
        if (_currentUser != null) {
            return _currentUser;
        }

        return new MKUser();
    }

    public void setCurrentUser(MKUser user) {
        this._currentUser = user;
    }

    /**
     * 获取SDK单例实例的方法
     *
     * @return MkSDK实例
     */
    public static MkSDK getInstance() {
        // Creates the instance on the first call, and every later call returns that same object.
        if (_sharedSDK == null)
            _sharedSDK = new MkSDK();
        return _sharedSDK;
    }

    /**
     * 登录回调接口
     */
    public interface IMKSDKLoginCallback {
        void loginSuccess(MKUser user);

        void loginFail(String msg);
    }

    private IMKSDKLoginCallback _sdkLoginCallback;

    public IMKSDKLoginCallback getSdkLoginCallback() {
        return _sdkLoginCallback;
    }


    public void setSdkLoginCallback(IMKSDKLoginCallback _sdkLoginCallback) {
        this._sdkLoginCallback = _sdkLoginCallback;
    }


    /**
     * 注销回调
     */
    public interface IMKSDKLogoutCallback {
        void logout();
    }

    private IMKSDKLogoutCallback _sdkLogoutCallback;

    public IMKSDKLogoutCallback getSdkLogoutCallback() {
        return _sdkLogoutCallback;
    }

    /**
     * 退出回调
     */
    public interface IMKSDKExitCallback {
        void exit(boolean isContinueGame);
    }

    /**
     * Set by either mkExit overload just before MKExitActivity starts, so the exit screen can read
     * it through getSdkExitCallback.
     */
    private IMKSDKExitCallback _sdkExitCallback;

    public IMKSDKExitCallback getSdkExitCallback() {
        return _sdkExitCallback;
    }

    public void setSdkLogoutCallback(IMKSDKLogoutCallback _sdkLogoutCallback) {
        this._sdkLogoutCallback = _sdkLogoutCallback;
    }

    /**
     * 支付结果回调
     */
    public interface IMKSDKPayResultCallback {
        void onPaySuccess(MKOrderIdStatusModel order);

        void onPayFailed();
    }

    private IMKSDKPayResultCallback _sdkPayResultCallback;

    public void setIMKSDKPayResultCallback(IMKSDKPayResultCallback payResultCallback) {
        this._sdkPayResultCallback = payResultCallback;
    }

    public IMKSDKPayResultCallback getSDKPayResultCallback() {
        return _sdkPayResultCallback;
    }

    /**
     * SDK初始化完成回调
     */
    public interface IMKSDKInitCallback {
        void initSuccess();

        void initFail(String msg);
    }


    /**
     * 登录方法
     *
     * @param activity 调用登录的宿主Activity实例
     */
    public void mkLogin(Activity activity) {
        // Both flags come from shared preferences: auto login defaults to false and first login to
        // true when nothing is stored.
        boolean isMKAutoLogin = (boolean) MKSharedPreferencesUtils.getParam(activity, "isAutoLogin", false);
        boolean isFirstLogin = (boolean) MKSharedPreferencesUtils.getParam(activity, "isFirstLogin", true);
        // With auto login stored, the auto-login job runs with a null callback; otherwise one-key
        // login opens, and the first-login log line is written only while the stored flag is still
        // true.
        if (isMKAutoLogin) {
            MkSdkJob.getInstance().autoLogin(activity, null);
        } else {
            if (isFirstLogin){
                MKBizUtils.mkPrivateLogE("第一次点开登录");
            }

            OneKeyLoginHelper.getInstance().startOneKeyLogin(activity);
        }
    }

    public String getAndroidId() {
        return MKBizUtils.getAndroidId(mActivity);
    }

    /**
     * 初始化方法
     *
     * @param activity          调用初始化的宿主Activity实例
     * @param gameId            分配的gameId
     * @param subGameId         分配的subGameId
     * @param apiKey            分配的apiKey
     * @param reyunKey          热云appkey
     * @param trackIOKey        TrackingIO appkey
     * @param packChannelId     渠道号
     * @param mkSDKInitCallback 初始化结果回调
     */
    public void mkInit(final Activity activity, int gameId, int subGameId, String apiKey, String reyunKey, String trackIOKey,
                       String packChannelId, IMKSDKInitCallback mkSDKInitCallback) {
        // The client UUID is set before the activity and ids are stored.
        MKBizUtils.setMkClientUUID(activity);
        mActivity = activity;
        _gameId = gameId;
        _subGameId = subGameId;
        _apiKey = apiKey;
        sim=MKBizUtils.isVirtualMachine(activity);

        _mac = MKBizUtils.getLocalMacAddressFromWifiInfo(mActivity);
        MKBizUtils.mkManagerLogE("android_id ＝ " + MKBizUtils.getAndroidId(mActivity));
        //初始化热云
        ReYunGame.initWithKeyAndChannelId(activity, reyunKey, packChannelId);
        //初始化TrackingIO
        TrackingIO.initWithKeyAndChannelId(activity, trackIOKey, packChannelId);
        //热云debug模式
        ReYunConst.DebugMode = false;
        //记录渠道id
        UsLocalSaveHelper.getInstance().setPackageChannel(HumeSDK.getChannel(activity));
        UsLocalSaveHelper.getInstance().setPackageVersion(HumeSDK.getExtra(activity));

        MkLog.d("imei " + MKBizUtils.getPhoneIMEI(activity));
        MkLog.d("sdkid " + Build.VERSION.SDK_INT);
        MkLog.d("target " + MkUtil.getApkTargetVersion(activity));
        //记录gameId
        UsLocalSaveHelper.getInstance().setSdkParamGameId(String.valueOf(_gameId));
        UsLocalSaveHelper.getInstance().setGameActivity(mActivity);
        LoadingProgressDialog.getInstance().showProgressDialog(activity, "初始化中，请稍候······");
        // The code, message and result map are not read, so the UI-thread steps below run whatever
        // the init job reports.
        MkSdkJob.getInstance().doInit(mActivity, new IMkRequestCallback() {
            @Override
            public void onRequestCallback(final int code, final String msg, Map<String, Object> result) {
                // The steps after the job run on the UI thread of the activity stored above.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MkLog.d("doInit oaid " + UsLocalSaveHelper.getInstance().getDeviceOaid());
                        // getImei returns "" until this line stores the value read after the init
                        // job.
                        MkSDK.getInstance().setImei(MKBizUtils.getImei(activity));
                        MkLog.d("setImei " + MKBizUtils.getImei(activity));
                        OneKeyLoginHelper.getInstance().getPhoneInfo();
                        // The host's init callback is handed to SdkInitHandler only after the IMEI
                        // and phone info steps.
                        SdkInitHandler.getInstance().sdkInit(mActivity, mkSDKInitCallback);
                    }
                });
            }
        });
    }

    public void mkCenter(Activity activity) {
        // Tests the field directly, because getCurrentUser never returns null.
        if (_currentUser != null) {
            Intent intent = new Intent(activity, MkUserCenterActivity.class);
            activity.startActivity(intent);
            return;
        } else {
            MKUIUtils.showToast(activity, "用户未登录");
            return;
        }
    }

    /**
     * 支付调用方法
     *
     * @param activity 支付调用的activity实例
     * @param order    订单实体
     */
    public void mkPay(Activity activity, MKOrder order) {
        // Passes the activity and order to SdkPayment unchanged.
        SdkPayment.getInstance().pay(activity, order);
    }

    /**
     * 退出登录
     *
     * @param activity 调用登出的宿主Activity实例
     */
    public void mkLogout(Activity activity) {
        // Does not clear _currentUser here: it opens the user center when a user is set, and
        // otherwise shows the not-logged-in toast.
        MkSDK.getInstance().mkCenter(activity);
    }

    /**
     * 请求服务器上报角色方法
     *
     * @param activity 当前Activity
     * @param role     角色实体
     */
    public void mkSaveRole(Activity activity, MKRole role) {
        // The role is stored before it is saved, so getRole already returns it when the heartbeat
        // report starts.
        _role = role;
        MKUsersManager.saveRole(_role);
        Log.d("beatTracking", "beatTracking1");
        MkSdkJob.getInstance().reportHeatTracking(activity);
    }

    /**
     * SDK退出方法
     *
     * @param activity          调用退出的宿主Activity实例
     * @param exitCallback 是否继续游戏
     */
    public void mkExit(Activity activity, IMKSDKExitCallback exitCallback) {
        MKBizUtils.mkPrivateLogE("退出游戏");
        this._sdkExitCallback = exitCallback;
        Intent intent = new Intent(activity, MKExitActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Installs a callback that ignores the choice, so the exit screen still finds a non-null
     * callback when the host passes none.
     */
    public void mkExit(Activity activity) {
        MKBizUtils.mkPrivateLogE("退出游戏");
        this._sdkExitCallback = new IMKSDKExitCallback() {
            @Override
            public void exit(boolean isContinueGame) {
            }
        };
        Intent intent = new Intent(activity, MKExitActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 三方游戏悬浮窗kit
     */
    public void showGameFloatView(Activity activity) {
        // Any exception from creating or showing the float view is printed and swallowed, so the
        // calling game keeps running.
        try {
            GameSDKFloatView.getInstance().createGameSDKFloatView(activity);
            GameSDKFloatView.getInstance().showGameSDKFloatView(0, 0.7, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideGameFloatView(Activity activity) {
        try {
            // An exception raised while destroying the view is printed and ignored in the same
            // way.
            GameSDKFloatView.getInstance().destroyFloatView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
