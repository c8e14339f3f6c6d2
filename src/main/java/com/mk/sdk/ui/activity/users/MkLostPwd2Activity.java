/*
 * Second step of recovering a password: it receives the bound phone number and account name in the
 * route bundle, shows the number partly masked, and requests a verification code as soon as data
 * loads. Each successful code request starts a 60-second TimeCount that disables the resend text
 * and shows the seconds left, then restores it. Confirming checks that code and new password are
 * filled, calls MKUsersManager.resetPassword, and on success stores the account with the new
 * password in the local account record before closing. onDestroy cancels a running countdown.
 */
package com.mk.sdk.ui.activity.users;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.sdk.common.MKENUM;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.UsLocalSaveHelper;

/**
 * 类的功能描述：用户登录模块 -- 密码找回第二步
 */
public class MkLostPwd2Activity extends MkBaseActivity2 {

    //返回控件对象
    private ImageView closeImageView;
    //显示手机号控件
    private MkCusFntTextView phoneTextView;
    //验证码获取控件
    private MkCusFntTextView codeTextView;
    //验证码倒计时
    private CountDownTimer timeCount;
    //验证码输入框
    private MkCusFntEditView codeEditView;
    //新密码输入框
    private MkCusFntEditView pwdEditView;
    //联系客服入口
    private MkCusFntTextView missAccountTextView;
    //验证操作布局
    private LinearLayout modifyLayout;

    /**
     * Both start empty and are replaced in loadData; phoneNum is sent with every code request and
     * reset call, while accountName is used only when saving after a reset.
     */
    private String phoneNum = "";
    private String accountName = "";

    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishActivity();
        }
    };

    //设置获取验证码点击事件处理
    private View.OnClickListener sendCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getVerifyCode(mActivity, phoneNum);
        }
    };

    //设置确认点击事件处理
    private View.OnClickListener modifyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The code is checked before the password, so with both empty only the code tip
            // appears.
            String code = codeEditView.getText().toString().trim();
            String pwd = pwdEditView.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                MkUtil.showTip(mActivity, "验证码不能为空！");
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                MkUtil.showTip(mActivity, "密码不能为空！");
                return;
            }

            modifyPwd(phoneNum, code, pwd);
        }
    };

    //设置联系客服的处理事件
    private View.OnClickListener missAccountOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityRoute(MkContactServerActivity.class);
        }
    };


    @Override
    public void initView(View contentRootView) {
        closeImageView = findView4RootView2("mk_close_iv");
        phoneTextView = findView4RootView2("mk_lost_phone_tv");
        codeTextView = findView4RootView2("mk_lost_code_tv");
        codeEditView = findView4RootView2("mk_lost_code_et");
        pwdEditView = findView4RootView2("mk_lost_pwd_et");
        missAccountTextView = findView4RootView2("mk_lost_account_tv");
        modifyLayout = findView4RootView2("mk_lost_next_ly");
    }

    @Override
    public void setViewStyle() {
        closeImageView.setOnClickListener(closeOnClickListener);
        codeTextView.setOnClickListener(sendCodeOnClickListener);
        modifyLayout.setOnClickListener(modifyOnClickListener);
        missAccountTextView.setOnClickListener(missAccountOnClickListener);
    }

    @Override
    public void loadData() {
        // Needs initView to have run so phoneTextView exists. A code is requested here without any
        // tap, even when phoneNum is empty because the bundle lacked it.
        Bundle bundle = getRouteBundle();
        phoneNum = bundle == null ? "" : bundle.getString("lost_pwd_phone", "");
        accountName = bundle == null ? "" : bundle.getString("lost_pwd_account", "");

        setPhoneNumStyle(phoneNum, phoneTextView);
        getVerifyCode(mActivity, phoneNum);
    }

    /**
     * A number that is not exactly 11 characters long leaves the text view as the layout defines
     * it.
     */
    private void setPhoneNumStyle(String phoneNum, MkCusFntTextView infoTextView) {
        if (phoneNum.length() == 11) {
            infoTextView.setText(getHidePhone(phoneNum));
        }
    }

    /**
     * Replaces the characters at indices 3 through 6 with asterisks and keeps the rest. Example:
     * 12345678901 keeps 123, masks four characters and keeps 8901, giving 123****8901.
     */
    private String getHidePhone(String phoneNum) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrChar = phoneNum.toCharArray();
        for (int i = 0; i < arrChar.length; i++) {
            if (i >= 3 && i <= 6) {
                stringBuilder.append("*");
            } else {
                stringBuilder.append(arrChar[i]);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Requests the code with purpose VERIFY_MODIFY_PWD. On success a new TimeCount of 60000 ms
     * ticking every 1000 ms is started and kept in timeCount so onDestroy can cancel it; on
     * failure the server message is shown and no countdown starts.
     */
    private void getVerifyCode(final Activity activity, String phoneNumber) {
        showLoading();
        MKUsersManager.getVerifyCode(phoneNumber, MKENUM.VERIFY_MODIFY_PWD, new MKCallback.IMKGetVerifyCodeCallback() {
            @Override
            public void getVerifyCodeSuccess(String msg) {
                dismissLoading();
                MkUtil.showTip(activity, "验证码发送成功！");
                timeCount = new TimeCount(60000, 1000, codeTextView).start();
            }

            @Override
            public void managerFail(String msg) {
                dismissLoading();
                MkUtil.showTip(activity, msg);
            }
        });
    }

    private void modifyPwd(String phoneNumber, String code, final String pwd) {
        showLoading();
        MKUsersManager.resetPassword(phoneNumber, code, pwd, new MKCallback.IMKResetPasswordCallback() {
            @Override
            public void resetSuccess(String msg) {
                dismissLoading();
                MkUtil.showTip(mActivity, msg);

                // The login type saved locally is reused, so the stored record for accountName
                // keeps its type while its password becomes the new one.
                int loginType = UsLocalSaveHelper.getInstance().getLoginType();
                MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(mActivity, accountName, pwd, loginType);
                finishActivity();
            }

            @Override
            public void managerFail(String msg) {
                dismissLoading();
                MkUtil.showTip(mActivity, msg);
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "mk_p_lost_pwd2_layout";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the page, so it no longer holds or updates its views.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * An inner class, so it can reach the activity's helpers for drawables and colors.
     */
    private class TimeCount extends CountDownTimer {

        private TextView infoTextView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView infoTextView) {
            super(millisInFuture, countDownInterval);
            this.infoTextView = infoTextView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            infoTextView.setClickable(false);
            infoTextView.setText(millisUntilFinished / 1000 + "s再次获取");
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code2_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_lost_p2_verify_code2"));
        }

        @Override
        public void onFinish() {
            infoTextView.setText("获取验证码");
            infoTextView.setClickable(true);
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code1_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_lost_p2_verify_code1"));
        }
    }

}
