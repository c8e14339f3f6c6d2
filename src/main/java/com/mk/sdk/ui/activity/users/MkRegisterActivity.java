/*
 * Lets a user create an account with a name and password after agreeing to the terms. setViewStyle
 * attaches the listeners and starts with the agreement unchecked and the password masked. loadData
 * asks MKUsersManager for a suggested account and pre-fills both fields. ruleState mirrors the
 * agreement checkbox through its change listener and gates the register button, which validates
 * the input and hands it to MkSdkJob.accountRegister behind a loading indicator. The other links
 * open the privacy screen, or MkLoginSelectActivity with a mode number.
 */
package com.mk.sdk.ui.activity.users;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkUtil;

import java.util.Map;

public class MkRegisterActivity extends MkBaseActivity2 {
    private MkCusFntEditView accountEditView;
    private MkCusFntEditView pwdEditView;
    private MkCusFntTextView ruleTextView ;
    private MkCusFntTextView checkTextView ;
    private CheckBox ruleCheckBox;
    private CheckBox eyeCheckBox;
    private LinearLayout registerLayout;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private Activity mActivity;
    /**
     * Mirrors ruleCheckBox. Only ruleOnCheckedChangeListener writes it, and
     * registerOnClickListener refuses to register while it is false.
     */
    private boolean ruleState = false;

    private CompoundButton.OnCheckedChangeListener eyeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
            // Checked shows the password as plain text; unchecked masks it again.
            if(state) {
                pwdEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener ruleOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
           ruleState = state;
        }
    };

    private View.OnClickListener ruleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityRoute(MkPrivacyInfoActivity.class);
        }
    };

    private View.OnClickListener checkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // performClick toggles the checkbox, which fires ruleOnCheckedChangeListener. Tapping
            // the text therefore keeps ruleState in step with the box.
            ruleCheckBox.performClick();
        }
    };

    private View.OnClickListener haveAccountOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openLoginSelectActivity(1);
        }
    };

    private View.OnClickListener phoneNumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             openLoginSelectActivity(2);
        }
    };

    private View.OnClickListener registerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String account =  accountEditView.getText().toString().trim();
            String pwd = pwdEditView.getText().toString().trim();
            // The checks run in a fixed order and stop at the first failure: agreement first, then
            // account, then password. Both inputs are trimmed before the checks, so an account
            // made only of spaces counts as empty and shows the empty-account tip.
            if(!ruleState) {
                MkUtil.showTip(mActivity, "请先同意注册协议和隐私政策！");
                return;
            }
            if(TextUtils.isEmpty(account)) {
                MkUtil.showTip(mActivity, "账号不能为空！");
                return;
            }
            if(TextUtils.isEmpty(pwd)) {
                MkUtil.showTip(mActivity, "密码不能为空！");
                return;
            }

            doRegister(mActivity, account, pwd);
        }
    };


    @Override
    public void initView(View view) {
        // The handlers and loadData pass mActivity to tips and requests, so this assignment must
        // run before them or they receive null.
        mActivity = this;

        accountEditView = findView4RootView2("mk_login_account_et");
        pwdEditView = findView4RootView2("mk_login_pwd_et");
        ruleCheckBox = findView4RootView2("mk_login_state_chk");
        checkTextView = findView4RootView2("mk_login_check_tv");
        eyeCheckBox = findView4RootView2("mk_login_ac_eye_chk");
        ruleTextView = findView4RootView2("mk_login_rule_tv");
        registerLayout = findView4RootView2("mk_register_start_ly");
        accountLayout = findView4RootView2("mk_register_have_account_ly");
        phoneLayout = findView4RootView2("mk_register_phone_num_ly");
    }

    @Override
    public void setViewStyle() {
        ruleTextView.setOnClickListener(ruleOnClickListener);
        checkTextView.setOnClickListener(checkOnClickListener);
        accountLayout.setOnClickListener(haveAccountOnClickListener);
        phoneLayout.setOnClickListener(phoneNumClickListener);
        eyeCheckBox.setOnCheckedChangeListener(eyeOnCheckedChangeListener);
        ruleCheckBox.setOnCheckedChangeListener(ruleOnCheckedChangeListener);
        registerLayout.setOnClickListener(registerOnClickListener);

        // ruleState is still false here, so the box starts unchecked. Because the value already
        // matches, the listener does not fire.
        ruleCheckBox.setChecked(ruleState);
        pwdEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void loadData() {
        getCommonAccount(mActivity);
    }

    /**
     * Sends the mode under the key "login_select": 1 from the have-account link, 2 from the
     * phone-number link.
     */
    private void openLoginSelectActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_select", type);
        activityRoute(MkLoginSelectActivity.class, bundle);
    }

    private void doRegister(Activity activity, String account, String pwd) {
        this.showLoading();
        // The callback only hides the loading indicator. It reads none of code, message or ext,
        // and behaves the same for success and failure.
        MkSdkJob.getInstance().accountRegister(activity, account, pwd, new IMkRequestCallback(){

            @Override
            public void onRequestCallback(int code, String message, Map<String, Object> ext) {
                dismissLoading();
            }
        });
    }

    private void getCommonAccount(Activity activity) {
        this.showLoading();
        // On success both fields are filled with the returned account and password. On failure
        // only the loading indicator is hidden and the fields stay as typed.
        MKUsersManager.getCommAccount(new MKCallback.IMKGerAccountCallback() {
            @Override
            public void onSuccess(String account, String pwd) {
                dismissLoading();
                // 账号密码返回后回调
                accountEditView.setText(account);
                pwdEditView.setText(pwd);
                eyeCheckBox.setChecked(ruleState);
            }

            @Override
            public void managerFail(String err) {
                dismissLoading();
            }
        });
    }


    @Override
    public String getLayoutName() {
        return "mk_p_register_account_layout";
    }
}
