/*
 * Runs SDK initialization through MKUsersManager.init and applies the server response. On success
 * it hides the loading dialog, turns on global grayscale when greyOut is 2, and if the version
 * status is 1 shows an update-or-exit prompt and returns without calling initSuccess. Otherwise it
 * fills in spkgId from the APK channel when the configured one is zero or less, and creates and
 * shows the floating view. It then stores the contact fields in UsLocalSaveHelper and reports an
 * install on first run. Finally it schedules two delayed tasks and calls initSuccess. On failure
 * it hides the loading dialog and passes the error to initFail.
 */
package com.mk.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.mk.sdk.MkSDK;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.models.respone.MKInitResponeModel;
import com.mk.sdk.ui.views.GameSDKFloatView;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.utils.biz.MKBizUtils;
import com.mk.sdk.utils.ui.MkActivityCollector;
import com.u2tzjtne.globalgray.GlobalGray;

public class SdkInitHandler
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SdkInitHandler instance;

    public static SdkInitHandler getInstance()
    {
        if (instance == null)
        {
            instance = new SdkInitHandler();
        }
        return instance;
    }

    public void sdkInit(final Activity mActivity, final MkSDK.IMKSDKInitCallback mkSDKInitCallback)
    {
        MKUsersManager.init(new MKCallback.IMKInitCallback()
        {
            @Override
            public void initSuccess(final MKInitResponeModel initResponeModel)
            {
                LoadingProgressDialog.getInstance().disProgressDialog();

                // Only the value 2 acts, and it only enables grayscale; other values leave
                // GlobalGray as it was.
                if (initResponeModel.getGreyOut() == 2)
                {
                    GlobalGray.enable(true);
                }

                // Status 1 blocks initialization: the early return means neither the later setup
                // nor mkSDKInitCallback.initSuccess runs, whichever button is pressed.
                if (initResponeModel.getVersionModel().getVersionStatus() == 1)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("")
                            .setMessage("您当前的版本不是最新版本，需要更新到最新版本才能登录游戏")
                            .setNegativeButton("退出", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    exit();
                                }
                            })
                            .setPositiveButton("更新", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    // The update button opens the server-supplied download URL
                                    // with an ACTION_VIEW intent.
                                    Uri content_url = Uri.parse(initResponeModel.getVersionModel().getDownloadUrl());
                                    intent.setData(content_url);
                                    mActivity.startActivity(intent);
                                }
                            })
                            .create().show();
                    return;
                }

                MKBizUtils.mkManagerLogE("initResponeModel ＝ " + initResponeModel.toString());

                // getSpkgId must hold an integer string, or parseInt throws. Example: "0" triggers
                // the lookup of the "MKspkgId" channel value, and an empty result stores "0"
                // again.
                if (Integer.parseInt(MkSDK.getInstance().getSpkgId()) <= 0)//没有spkgId的时候自动获取。渠道传入的是0
                {
                    String spkgId = MKBizUtils.getChannelFromApk(mActivity, "MKspkgId");
                    MKBizUtils.mkManagerLogE("spkgId ＝ " + spkgId);
                    if (!spkgId.isEmpty())
                        MkSDK.getInstance().setSpkgId(spkgId);
                    else
                        MkSDK.getInstance().setSpkgId("0");
                }

                GameSDKFloatView.getInstance().createGameSDKFloatView(mActivity);
                GameSDKFloatView.getInstance().showGameSDKFloatView(0, 0.7, true);

                UsLocalSaveHelper.getInstance().setQqGroup(initResponeModel.getQqGroup());
                UsLocalSaveHelper.getInstance().setQqPlayerGroup(initResponeModel.getQqPlayerGroup());
                UsLocalSaveHelper.getInstance().setServiceMobile(initResponeModel.getServiceMobile());
                UsLocalSaveHelper.getInstance().setWeChatAccounts(initResponeModel.getWCAccounts());
                UsLocalSaveHelper.getInstance().setQqGroupKey(initResponeModel.getQqGroupKey());


                //判断当前是否是第一次安装，如果是第一次安装上报install
                boolean isFirstRun = (boolean) MKSharedPreferencesUtils
                        .getParam(mActivity, "isFirstRun", true);
                // The flag defaults to true when never stored, and only a successful install
                // report clears it, so a launch whose report never succeeds reports again on the
                // next one.
                if (isFirstRun)
                {
                    MKBizUtils.mkPrivateLogE("第一次运行");
                    install(mActivity);
                } else
                {
                    MKBizUtils.mkPrivateLogE("不是第一次运行");
                }

                countTimer();
                // A single order-status query runs 10 seconds after initialization, before
                // initSuccess has necessarily been handled.
                getOrderStatusTimer();
                mkSDKInitCallback.initSuccess();
            }

            @Override
            public void managerFail(String error)
            {
                LoadingProgressDialog.getInstance().disProgressDialog();
                mkSDKInitCallback.initFail(error);
            }
        });
    }

    /**
     * Finishes the game activity held by UsLocalSaveHelper first, then every activity in
     * MkActivityCollector.
     */
    private void exit()
    {
        UsLocalSaveHelper.getInstance().getGameActivity().finish();
        MkActivityCollector.finishAll();
    }


    private void countTimer()
    {
        MKBizUtils.mkPrivateLogE("countTimer");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        Handler handler = new Handler();
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
            }
        };
        /*3分钟后执行一次*/
        handler.postDelayed(runnable, 180000L);
    }

    /**
     * Posts the runnable once and never reposts it, so there is one query 10000 ms later, not a
     * repeating poll. Any exception is caught and printed so nothing escapes on the Looper thread.
     */
    public void getOrderStatusTimer()//调用接口，获取订单数据
    {
        MKBizUtils.mkPrivateLogE("getOrderStatusTimer");
        Handler handler = new Handler();
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    getOrderStatus(MkSDK.getInstance().getCurrentUser(), MkSDK.getInstance().getSDKPayResultCallback());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        /*10秒后查询一次订单状态*/
        handler.postDelayed(runnable, 10000L);

    }

    private void getOrderStatus(MKUser currentUser, MkSDK.IMKSDKPayResultCallback paymentCallback)
    {
        SdkPayment.getInstance().getOrderStatus(currentUser, paymentCallback);
    }


    /**
     * Each failure schedules another attempt 3000 ms later with no retry count, so reporting
     * repeats until one attempt succeeds.
     */
    private void install(final Activity mActivity)
    {
        MKUsersManager.install(new MKCallback.IMKInstallCallback()
        {
            @Override
            public void installSuccess()
            {
                // Only a confirmed report clears the first-run flag, which keeps sdkInit reporting
                // on later launches until one succeeds.
                MKSharedPreferencesUtils.setParam(mActivity, "isFirstRun", false);
                MKBizUtils.mkManagerLogE("install上报成功");
            }

            @Override
            public void managerFail(String error)
            {
                // This Handler binds to the Looper of whichever thread delivers the failure
                // callback.
                Handler handler = new Handler();
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MKBizUtils.mkManagerLogE("install上报失败重新上报");
                        install(mActivity);
                    }
                };
                handler.postDelayed(runnable, 3000L);
            }
        });
    }


}
