/*
 * Drives the account-and-password login tab: it finds its widgets by resource name, wires their
 * listeners, then fills the fields from saved credentials or, failing that, from the first locally
 * stored account. A login click goes ahead only once the agreement box is ticked and both fields
 * are non-empty, and is sent as a guest or an account login depending on loginType. The arrow
 * opens a popup of stored accounts; a selection refills both fields and loginType, and its dismiss
 * and reshow callbacks keep the arrow and field background in step with the popup. Other controls
 * toggle password visibility or open the forgot-password, register and privacy screens.
 */
package com.mk.sdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.entity.MkSdkLocalAccountInfo;
import com.mk.sdk.inf.IMkRequestCallback;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.ui.activity.users.MkLostPwd1Activity;
import com.mk.sdk.ui.activity.users.MkPrivacyInfoActivity;
import com.mk.sdk.ui.activity.users.MkRegisterActivity;
import com.mk.sdk.ui.views.MkAccountPopupView;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.MkUtil;

import java.util.ArrayList;
import java.util.Map;

public class LoginAccountFragment extends MkBaseFragment{
    private LinearLayout loginLinearLayout,registerLinearLayout,arrowLinearLayout,accountLinearLayout;
    private MkCusFntEditView accountEditView,pwdEditView;
    private MkCusFntTextView lostTextView,ruleView,checkView;
    private CheckBox eyeCheckBox,ruleCheckBox;
    /**
     * Static, so the 500 ms debounce is shared by every instance of this fragment; starting at 0
     * lets the first click always pass.
     */
    private static long lastArrowClickTime = 0;
    private ImageView arrowImageView;
    /**
     * Mirrors the agreement checkbox and is kept in a field so setViewStyle can restore the box
     * when the views are built again.
     */
    private boolean ruleState=false;
    private String userName4SP,password4SP;
    /**
     * 1 selects guestLogin in doLogin and any other value accountLogin; it is set from
     * preferences, the first local account or a popup selection, whichever ran last.
     */
    private int loginType;

    @Override
    public void initView(View rootView) {
        // Each name must exist in the layout from getLayoutName, as setViewStyle and loadData use
        // these fields without null checks; so initView has to run before them.
        lostTextView = findView4RootView2("mk_login_lost_tv");
        accountEditView = findView4RootView2("mk_login_account_et");
        pwdEditView = findView4RootView2("mk_login_pwd_et");
        eyeCheckBox = findView4RootView2("mk_login_ac_eye_chk");
        registerLinearLayout= findView4RootView2("mk_login_register_ly");
        loginLinearLayout = findView4RootView2("mk_login_now_ly");
        arrowLinearLayout  = findView4RootView2("mk_login_popwin_arrow_ly");
        accountLinearLayout = findView4RootView2("mk_login_account_ly");
        arrowImageView = findView4RootView2("mk_login_popwin_arrow_im");

        ruleCheckBox = findView4RootView2("mk_login_state_im");
        ruleView= findView4RootView2("mk_login_rule_tv");
        checkView= findView4RootView2("mk_login_check_tv");
    }

    @Override
    public void setViewStyle() {
        lostTextView.setOnClickListener(lostOnClickListener);
        registerLinearLayout.setOnClickListener(registerOnClickListener);
        loginLinearLayout.setOnClickListener(loginOnClickListener);
        eyeCheckBox.setOnCheckedChangeListener(eyeOnCheckedChangeListener);
        arrowLinearLayout.setOnClickListener(popwinOnClickListener);
        ruleCheckBox.setOnCheckedChangeListener(ruleOnCheckedChangeListener);
        ruleView.setOnClickListener(ruleTextViewOnClickListener);
        checkView.setOnClickListener(checkTextViewOnClickListener);
        // The listener is attached before setChecked, so a retained true value re-ticks the box
        // through it; with false the box is unchanged and nothing fires.
        ruleCheckBox.setChecked(ruleState);
    }

    @Override
    public void loadData(Activity activity) {
        userName4SP   = (String) MKSharedPreferencesUtils.getParam(activity,"username", "");
        password4SP   = (String) MKSharedPreferencesUtils.getParam(activity, "password","");
        // The stored value is cast to int, so it must come back as an Integer; the default 1 means
        // guest login when nothing was saved.
        loginType   = (int) MKSharedPreferencesUtils.getParam(activity,"loginType", 1);
        // Saved credentials are used only when both are non-empty, and then loginType from
        // preferences stays in force; e.g. a saved username with an empty password falls through
        // to the first local account.
        if(!userName4SP.isEmpty()&& !password4SP.isEmpty()){
            accountEditView.setText(userName4SP);
            pwdEditView.setText(password4SP);
        }else{
            showAccountInfoLogin(activity);
        }
    }

    /**
     *
     * @description 自动填充本地第一个账号
     *
     */
    private void showAccountInfoLogin(Activity activity){
        // The returned list must not be null, since size() is called on it directly.
        ArrayList<MkSdkLocalAccountInfo> localAccountInfoArrayList = MkSdkJob.getInstance().getMkLocalAccountInfo(activity);
        if(localAccountInfoArrayList.size() > 0){
            MkSdkLocalAccountInfo localAccountInfo = localAccountInfoArrayList.get(0);
            accountEditView.setText(localAccountInfo.getAccount());
            pwdEditView.setText(localAccountInfo.getPassword());
            // Replaces the loginType read from preferences, so the login matches the filled-in
            // account.
            loginType = localAccountInfo.getLoginType();
        }else{
            // With no stored accounts the arrow is hidden, so the popup cannot be opened.
            arrowLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @description 账号列表弹窗
     *
     */
    private void showAccountPopView(Activity activity, View baseView){
        // Switches the arrow and field to the open look before showing; the dismiss listener below
        // switches them back.
        arrowImageView.setBackground(getResApkDrawable("mk_p_account_popwin_arrow2"));
        accountLinearLayout.setBackground(getResApkDrawable("mk_p_account_pop_bg1"));
        MkAccountPopupView popupView = new MkAccountPopupView();
        // The popup takes the width of the anchor view, which is the account field row.
        popupView.setContentWidth(baseView.getWidth());
        popupView.setUpViewItemOnClickListener(new MkAccountPopupView.IAccountPopUpViewItemOnClickListener(){
            @Override
            public void onItemClick(MkSdkLocalAccountInfo localAccountInfo) {
                accountEditView.setText(localAccountInfo.getAccount());
                pwdEditView.setText(localAccountInfo.getPassword());
                loginType = localAccountInfo.getLoginType();
            }
        });
        popupView.setAccountPopUpViewDismissListener(new MkAccountPopupView.IAccountPopUpViewDismissListener(){
            @Override
            public void onPopUpViewDismiss() {
                arrowImageView.setBackground(getResApkDrawable("mk_p_account_popwin_arrow1"));
                accountLinearLayout.setBackground(getResApkDrawable("mk_p_et_bg"));
            }
        });
        // Called by the popup with a new list: an empty list hides the arrow, otherwise the open
        // background is applied again and a new window is shown under the same anchor.
        popupView.setAccountPopUpViewReshowListener(new MkAccountPopupView.IAccountPopUpViewReshowListener(){
            @Override
            public void onReshowView(ArrayList<MkSdkLocalAccountInfo> localAccountInfoList) {
                if(localAccountInfoList.size() <= 0){
                    arrowLinearLayout.setVisibility(View.GONE);
                }else{
                    accountLinearLayout.setBackground(getResApkDrawable("mk_p_account_pop_bg1"));
                    popupView.makePopupWindow(activity,localAccountInfoList).showAsDropDown(baseView, 0, 0);
                }
            }
        });
        // The list is fetched from the local store on every open, so each popup shows the accounts
        // as they stand at that moment.
        popupView.makePopupWindow(activity, MkSdkJob.getInstance().getMkLocalAccountInfo(activity))
                .showAsDropDown(baseView , 0, 0);
    }

    @Override
    public String getLayoutName() {
        return "mk_p_login_account_layout";
    }

    /**
     *
     * @description 账号登录
     *
     */
    private void doLogin(Activity activity, String userName, String pwd){
        // Loading is shown before branching; both callbacks dismiss it whatever resultCode is, and
        // nothing else of the result is handled here.
        showLoading();
        // Example: loginType 1 goes to guestLogin, while 2 or 0 goes to accountLogin.
        if(loginType != 1){
            MkSdkJob.getInstance().accountLogin(activity,userName,pwd, new IMkRequestCallback() {
                @Override
                public void onRequestCallback(int resultCode, String msg, Map<String, Object> data) {
                    dismissLoading();
                }
            });
        }else{
            MkSdkJob.getInstance().guestLogin(activity,userName,pwd, new IMkRequestCallback() {
                @Override
                public void onRequestCallback(int resultCode, String msg, Map<String, Object> data) {
                    dismissLoading();
                }
            });
        }
    }

    private CompoundButton.OnCheckedChangeListener ruleOnCheckedChangeListener= new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ruleState= isChecked;
        }
    };

    /**
     *
     * @description 忘记密码
     *
     */
    private View.OnClickListener lostOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // Hands the trimmed account to the forgot-password screen under the key
            // "lost_pwd_account"; it is an empty string when the field is empty.
            bundle.putString("lost_pwd_account",accountEditView.getText().toString().trim());
            activityRoute(MkLostPwd1Activity.class, bundle);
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

    private  CompoundButton.OnCheckedChangeListener eyeOnCheckedChangeListener= new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isOpenState) {
            // Checked shows the password as plain text; unchecked masks it again.
            if(isOpenState){
                pwdEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                pwdEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    private View.OnClickListener registerOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            activityRoute(MkRegisterActivity.class);
        }
    };

    private View.OnClickListener loginOnClickListener= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Both values are trimmed, so input made only of spaces counts as empty.
            String accountString= accountEditView.getText().toString().trim();
            String pwdString= pwdEditView.getText().toString().trim();
            // The checks run in this order and only the first failing one shows a tip, so an
            // unticked agreement is reported even when both fields are empty.
            if(!ruleState){
                MkUtil.showTip(getHoldingActivity(),"\u8bf7\u5148\u540c\u610f\u6ce8\u518c\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56\uff01");
            }else if(TextUtils.isEmpty(accountString)){
                MkUtil.showTip(getHoldingActivity(),"\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }else if(TextUtils.isEmpty(pwdString)){
                MkUtil.showTip(getHoldingActivity(),"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            } else{
                doLogin(getHoldingActivity(),accountString,pwdString);
            }
        }
    };

    private View.OnClickListener popwinOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: clicks at t and t+300 ms; the second is dropped because 300 is not over
            // 500, and a click at t+600 ms opens the popup again.
            if ((System.currentTimeMillis() - lastArrowClickTime) > 500) {
                lastArrowClickTime = System.currentTimeMillis();
                // The account row serves as both the drop-down anchor and the source of the popup
                // width.
                showAccountPopView(getHoldingActivity(), accountLinearLayout);
            }
        }
    };
}
