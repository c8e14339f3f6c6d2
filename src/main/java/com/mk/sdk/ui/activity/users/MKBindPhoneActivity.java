/*
 * Binds a phone number to the signed-in account in two steps: request an SMS code, then submit the
 * number together with that code. Click listeners set in setViewStyle check the inputs and call
 * MKUsersManager, and a loading indicator covers each request until its callback returns. A sent
 * code starts a 60 second TimeCount that disables and relabels the send button. On a successful
 * check, the number is written into the cached user response from UsLocalSaveHelper and the page
 * closes.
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
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.ui.MKUIUtils;

/**
 * 描述：绑定手机号
 */
public class MKBindPhoneActivity extends MkBaseActivity2 {
    private ImageView closeImageView;
    private MkCusFntEditView phoneEditView;     //  手机号
    private MkCusFntEditView codeEditView;      //  验证码
    private MkCusFntTextView codeTextView;      //  发送验证码
    /**
     * Stays null until a code is first sent, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer timeCount;           //  验证码倒计时
    private LinearLayout bindLayout;            //  绑定手机号

    @Override
    public String getLayoutName() {
        return "mk_p_bind_phone_layout";
    }

    @Override
    public void initView(View rootView) {
        closeImageView = findView4RootView2("mk_close_iv");
        phoneEditView = findView4RootView2("mk_bind_phone_et");
        codeEditView = findView4RootView2("mk_login_code_et");
        codeTextView = findView4RootView2("mk_bind_code_tv");
        bindLayout = findView4RootView2("mk_bind_action_ly");
    }

    @Override
    public void setViewStyle() {
        // 关闭
        closeImageView.setOnClickListener(closeOnClickListener);
        // 发送验证码
        codeTextView.setOnClickListener(codeOnClickListener);
        // 绑定手机号
        bindLayout.setOnClickListener(bindOnClickListener);
    }

    @Override
    public void loadData() {

    }

    /**
     * 关闭事件
     */
    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    /**
     * 发送验证码事件
     */
    private View.OnClickListener codeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After trimming, only presence and a length of exactly 11 characters are checked.
            // Digits are not verified, so 1380013800a passes this check.
            String account = phoneEditView.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                MkUtil.showTip(mActivity, "手机号码不能为空！");
                return;
            }

            if (account.length() != 11) {
                MkUtil.showTip(mActivity, "请填写有效的手机号码！");
                return;
            }

            getVerifyCode(mActivity, account);
        }
    };

    /**
     * 绑定手机号事件
     */
    private View.OnClickListener bindOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs the same phone checks as sending a code, then requires a non-empty code.
            // Nothing here requires that a code was requested first.
            String account = phoneEditView.getText().toString().trim();
            String verificationCode = codeEditView.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                MkUtil.showTip(mActivity, "手机号码不能为空！");
                return;
            }

            if (account.length() != 11) {
                MkUtil.showTip(mActivity, "请填写有效的手机号码！");
                return;
            }

            if (TextUtils.isEmpty(verificationCode)) {
                MkUtil.showTip(mActivity, "验证码不能为空！");
                return;
            }

            bindPhone(mActivity, account, verificationCode);
        }
    };

    /**
     * 获取验证码
     *
     * @param activity
     * @param account  手机号码
     */
    private void getVerifyCode(final Activity activity, String account) {
        showLoading();
        MKUsersManager.getVerifyCode(account, MKENUM.VERIFY_BIND_PHONE,
                new MKCallback.IMKGetVerifyCodeCallback() {
                    @Override
                    public void getVerifyCodeSuccess(String message) {
                        dismissLoading();
                        MkUtil.showTip(activity, "验证码发送成功！");
                        // Replaces any earlier timer in the field. The button stays unclickable
                        // while a countdown runs, so another send has to wait for onFinish.
                        timeCount = new TimeCount(60000, 1000, codeTextView).start();
                    }

                    @Override
                    public void managerFail(String message) {
                        dismissLoading();
                        MkUtil.showTip(activity, message);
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
     * 验证码倒计时
     */
    private class TimeCount extends CountDownTimer {
        private TextView infoTextView;

        public TimeCount(long millisInFuture, long countDownInterval, TextView infoTextView) {
            super(millisInFuture, countDownInterval);
            this.infoTextView = infoTextView;
        }

        @Override
        public void onTick(long l) {
            infoTextView.setClickable(false);
            infoTextView.setText(l / 1000 + "s再次获取");
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code2_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_bind_p_verify_code1"));
        }

        @Override
        public void onFinish() {
            infoTextView.setText("获取验证码");
            infoTextView.setClickable(true);
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code1_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_bind_p_verify_code1"));
        }
    }


    /**
     * 绑定手机号
     *
     * @param activity
     */
    private void bindPhone(final Activity activity, final String phone, String verifyCode) {
        // The code is checked with the bindPhoneVerifyCode type. phone is final so the success
        // callback can store it.
        showLoading();
        MKUsersManager.verifyCode(phone, verifyCode, "bindPhoneVerifyCode",
                new MKCallback.IMKVerifyCodeCallback() {
                    @Override
                    public void verifyCodeSuccess() {
                        dismissLoading();
                        // Updates only the locally cached user response, so other code reading
                        // that cached object sees the new number.
                        UsLocalSaveHelper.getInstance().getUsersResponse().setPhoneNumber(phone);
                        MKUIUtils.showToast(mActivity, "绑定成功");
                        finishActivity();
                    }

                    @Override
                    public void managerFail(String message) {
                        dismissLoading();
                        // On failure the page stays open with both inputs kept, so the user can
                        // retry.
                        MKUIUtils.showToast(mActivity, message);
                    }
                });
    }

}
