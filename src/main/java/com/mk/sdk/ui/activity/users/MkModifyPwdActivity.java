/*
 * Password change page where the user types a phone number, a verification code and a new
 * password. Tapping the code text checks the phone field and calls MKUsersManager.getVerifyCode,
 * and success starts a 60-second TimeCount that blocks repeat taps. Tapping the action row checks
 * all three fields in order and calls MKUsersManager.resetPassword; success saves the phone number
 * with the new password in the local account record and closes the page. Nothing is preloaded, and
 * onDestroy cancels a running countdown.
 */
package com.mk.sdk.ui.activity.users;

import android.app.Activity;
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
 * 类的功能描述：用户登录模块--修改密码页面
 */
public class MkModifyPwdActivity extends MkBaseActivity2 {
    //返回控件对象
    private ImageView closeImageView;
    //手机号输入框
    private MkCusFntEditView phoneEditView;
    //验证码输入框
    private MkCusFntEditView codeEditView;
    //获取验证码
    private MkCusFntTextView codeTextView;
    //验证码倒计时
    private CountDownTimer timeCount;
    //密码输入框
    private MkCusFntEditView pwdEditView;
    //验证操作布局
    private LinearLayout modifyActionLayout;

    //返回处理事件
    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishActivity();
        }
    };

    //获取验证码处理事件
    private View.OnClickListener getVerifyCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the phone number is needed to request a code; the code and password fields are
            // not checked here.
            String phoneNum = phoneEditView.getText().toString().trim();

            //先进行校验
            if (TextUtils.isEmpty(phoneNum)) {
                MkUtil.showTip(mActivity, "手机号不能为空！");
                return;
            }

            getVerifyCode(mActivity, phoneNum);
        }
    };

    //修改密码操作点击事件
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fields are checked in the order phone, code, password, and the first empty one shows
            // its tip and stops. Example: an empty phone and an empty code show only the phone
            // tip.
            String phoneNum = phoneEditView.getText().toString().trim();
            String code = codeEditView.getText().toString().trim();
            String pwd = pwdEditView.getText().toString().trim();

            //先进行校验
            if (TextUtils.isEmpty(phoneNum)) {
                MkUtil.showTip(mActivity, "手机号不能为空！");
                return;
            }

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

    @Override
    public String getLayoutName() {
        return "mk_p_modify_pwd_layout";
    }

    @Override
    public void initView(View contentRootView) {
        closeImageView = findView4RootView2("mk_close_iv");
        phoneEditView = findView4RootView2("mk_modify_phone_et");
        codeEditView = findView4RootView2("mk_modify_code_et");
        codeTextView = findView4RootView2("mk_modify_code_tv");
        pwdEditView = findView4RootView2("mk_modify_pwd_et");
        modifyActionLayout = findView4RootView2("mk_modify_action_ly");
    }

    /**
     * Wires the listeners to the views found in initView, so it relies on initView having run
     * first.
     */
    @Override
    public void setViewStyle() {
        closeImageView.setOnClickListener(closeOnClickListener);
        modifyActionLayout.setOnClickListener(actionOnClickListener);
        codeTextView.setOnClickListener(getVerifyCodeOnClickListener);
    }

    /**
     * No data is preloaded; every field starts as the layout defines it.
     */
    @Override
    public void loadData() {

    }

    /**
     * The success tip here is the server's message. Each success replaces timeCount with a new
     * 60000 ms countdown ticking every 1000 ms; a failure shows the message and leaves the code
     * text clickable.
     */
    private void getVerifyCode(final Activity activity, String phoneNumber) {
        showLoading();
        MKUsersManager.getVerifyCode(phoneNumber, MKENUM.VERIFY_MODIFY_PWD, new MKCallback.IMKGetVerifyCodeCallback() {
            @Override
            public void getVerifyCodeSuccess(String msg) {
                dismissLoading();
                MkUtil.showTip(activity, msg);
                timeCount = new TimeCount(60000, 1000, codeTextView).start();
            }

            @Override
            public void managerFail(String msg) {
                dismissLoading();
                MkUtil.showTip(activity, msg);
            }
        });
    }

    /**
     * phoneNumber is final because the callback saves it as the account name of the local record,
     * together with the new password and the stored login type. A failure leaves the page open
     * with the entered values.
     */
    private void modifyPwd(final String phoneNumber, String code, final String pwd) {
        showLoading();
        MKUsersManager.resetPassword(phoneNumber, code, pwd, new MKCallback.IMKResetPasswordCallback() {
            @Override
            public void resetSuccess(String msg) {
                dismissLoading();
                MkUtil.showTip(mActivity, msg);

                int loginType = UsLocalSaveHelper.getInstance().getLoginType();
                MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(mActivity, phoneNumber, pwd, loginType);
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
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the page, so it no longer holds or updates its views.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Same countdown as on the recovery page, but it uses this page's mk_modify_p_verify_code
     * colors.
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
            infoTextView.setTextColor(getResApkColor("mk_modify_p_verify_code2"));
        }

        @Override
        public void onFinish() {
            infoTextView.setText("获取验证码");
            infoTextView.setClickable(true);
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code1_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_modify_p_verify_code1"));
        }
    }


}
