/*
 * Drives the phone-number login tab: the user requests a verification code, then submits the phone
 * number and code to log in. A code request checks that the trimmed number is non-empty and
 * exactly 11 characters long. A successful request starts a 60-second countdown that locks the
 * code button and shows the seconds left until it resets. Login also requires the agreement box
 * and a non-empty code; when the login callback returns, the number is saved so loadData can fill
 * it in next time. The countdown is cancelled when the view is destroyed.
 */
package com.mk.sdk.ui.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.sdk.common.MKENUM;
import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.users.MkPrivacyInfoActivity;
import com.mk.sdk.ui.activity.users.MkRegisterActivity;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.MkUtil;

import java.util.Map;

public class LoginPhoneFragment extends MkBaseFragment {
    private MkCusFntTextView verifyCodeTextView,ruleView,checkView;
    private MkCusFntEditView phoneEditView,codeEditView;
    private LinearLayout registerLayout,loginLayout;
    private CheckBox ruleCheckBox;
    /**
     * Mirrors the agreement checkbox; it is checked only by login, and setViewStyle uses it to
     * restore the box.
     */
    private boolean ruleState=false;
    /**
     * Holds the running countdown so onDestroyView can cancel it; it stays null until the first
     * successful code request.
     */
    private CountDownTimer timeCount;

    @Override
    public void initView(View rootView) {
        phoneEditView = findView4RootView2("mk_login_phone_et");
        codeEditView= findView4RootView2("mk_login_code_et");
        ruleView= findView4RootView2("mk_login_rule_tv");
        checkView= findView4RootView2("mk_login_check_tv");
        ruleCheckBox = findView4RootView2("mk_login_state_im");
        verifyCodeTextView = findView4RootView2("mk_login_code_tv");
        registerLayout = findView4RootView2("mk_login_register_ly");
        loginLayout= findView4RootView2("mk_login_now_ly");
    }

    @Override
    public void setViewStyle() {
        ruleCheckBox.setOnCheckedChangeListener(ruleOnCheckedChangeListener);
        ruleView.setOnClickListener(ruleTextViewOnClickListener);
        checkView.setOnClickListener(checkTextViewOnClickListener);
        verifyCodeTextView.setOnClickListener(codeOnClickListener);
        registerLayout.setOnClickListener(registerOnClickListener);
        loginLayout.setOnClickListener(loginOnClickListener);
        ruleCheckBox.setChecked(ruleState);
    }

    @Override
    public void loadData(Activity activity) {
        String phoneNum= (String) MKSharedPreferencesUtils.getParam(activity,"phone_login_num", "");
        // Only a non-empty saved number is written into the field; otherwise the field keeps
        // whatever the layout gives it.
        if(!TextUtils.isEmpty(phoneNum)){
            phoneEditView.setText(phoneNum);
        }
    }

    @Override
    public String getLayoutName() {
        return "mk_p_login_phone_layout";
    }

    /**
     *
     * @description 获取手机验证码
     *
     */
    private void getVerifyCode(Activity activity, String phoneString){
        showLoading();
        // Both outcomes dismiss the loading view and show the text the callback returns as a tip.
        MKUsersManager.getVerifyCode(phoneString, MKENUM.VERIFY_PHONE_LOGIN,new MKCallback.IMKGetVerifyCodeCallback(){
            @Override
            public void getVerifyCodeSuccess(String msg) {
                dismissLoading();
                MkUtil.showTip(activity,msg);
                // start() returns the timer itself, so the field holds the running instance; 60000
                // ms in 1000 ms steps gives roughly one tick per second for a minute.
                timeCount = new TimeCount(60000, 1000, verifyCodeTextView).start();
            }

            @Override
            public void managerFail(String error) {
                dismissLoading();
                MkUtil.showTip(activity,error);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown ends with this tab's view, so it no longer holds or updates it.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     *
     * @description 开始验证码倒计时
     *
     */
    private class TimeCount extends CountDownTimer {
        private TextView infoTextView;

        /**
         * Times are in milliseconds; the passed view is the one each tick and the finish update.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView verifyCodeTextView) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.infoTextView = verifyCodeTextView;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again with the first style, so another code can be
            // requested.
            infoTextView.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            infoTextView.setClickable(true);
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code1_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_login_p_verify_code1"));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is turned off on every tick, so the code button ignores taps and cannot
            // send a new request while counting.
            infoTextView.setClickable(false);
            // Whole seconds come from integer division, e.g. 59400 ms left shows as 59.
            infoTextView.setText(millisUntilFinished / 1000 + "s\u518d\u6b21\u83b7\u53d6");
            infoTextView.setBackground(getResApkDrawable("mk_p_btn_verify_code2_im_selecter"));
            infoTextView.setTextColor(getResApkColor("mk_login_p_verify_code2"));
        }
    }

    /**
     *
     * @description 手机快速登录
     *
     */
    private void phoneNumLogin(Activity activity,String phoneNum,String code){
        showLoading();
        // Loading is dismissed and the number saved whatever resultCode is, so a failed login also
        // stores the number.
        MkSdkJob.getInstance().phoneNumLogin(activity,phoneNum,code, new IMkRequestCallback() {
            @Override
            public void onRequestCallback(int resultCode, String msg, Map<String, Object> data) {
                dismissLoading();
                MKSharedPreferencesUtils.setParam(activity,"phone_login_num", phoneNum);
            }
        });
    }

    private View.OnClickListener codeOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            String phoneString= phoneEditView.getText().toString().trim();
            // Only the length is checked, so any 11 characters pass this test.
            if(TextUtils.isEmpty(phoneString)){
                MkUtil.showTip(getHoldingActivity(),"\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }else if(phoneString.length()!= 11){
                MkUtil.showTip(getHoldingActivity(),"\u8bf7\u586b\u5199\u6709\u6548\u7684\u624b\u673a\u53f7\u7801\uff01");
            }else{
                getVerifyCode(getHoldingActivity(),phoneString);
            }
        }
    };

    private View.OnClickListener loginOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // The agreement is required before login, while a code request does not check it.
            if(!ruleState){
                MkUtil.showTip(getHoldingActivity(),"\u8bf7\u5148\u540c\u610f\u6ce8\u518c\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56\uff01");
            }else{
                final String phoneString= phoneEditView.getText().toString().trim();
                String codeString= codeEditView.getText().toString().trim();
                // The checks run in order and only the first failing one shows a tip; the phone
                // rules match those of the code request.
                if(TextUtils.isEmpty(phoneString)){
                    MkUtil.showTip(getHoldingActivity(),"\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                }else if(phoneString.length() != 11){
                    MkUtil.showTip(getHoldingActivity(),"\u8bf7\u586b\u5199\u6709\u6548\u7684\u624b\u673a\u53f7\u7801\uff01");
                }else if(TextUtils.isEmpty(codeString)){
                    MkUtil.showTip(getHoldingActivity(),"\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                }else{
                    phoneNumLogin(getHoldingActivity(),phoneString,codeString);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener ruleOnCheckedChangeListener= new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ruleState= isChecked;
        }
    };

    private View.OnClickListener ruleTextViewOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            activityRoute(MkPrivacyInfoActivity.class);
        }
    };

    private View.OnClickListener checkTextViewOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // performClick toggles the box and so fires ruleOnCheckedChangeListener, which keeps
            // ruleState in step.
            ruleCheckBox.performClick();
        }
    };



    private View.OnClickListener registerOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            activityRoute(MkRegisterActivity.class);
        }
    };

}
