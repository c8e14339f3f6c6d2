/*
 * Shows the account hub: bind phone, set or change password, real-name verification, logout,
 * customer contact, join group and the SDK version. setViewStyle wires each row to its screen or
 * action, and loadData fills itemResourceMap with the alternate icons. onResume reads the cached
 * user from UsLocalSaveHelper to grey out finished items and choose the password label, so
 * returning from a child screen refreshes that state. setDisClickable is the routine that gives a
 * row its disabled look.
 */
package com.mk.sdk.ui.activity.users;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.common.MkConstant;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.models.respone.MKUsersResponse;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkLog;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.RealNameDialog;
import com.mk.sdk.utils.UsLocalSaveHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MkUserCenterActivity extends MkBaseActivity2 {
    private ImageView closeImageView;
    private LinearLayout bindLayout;
    private LinearLayout pwdLayout;
    private LinearLayout realLayout;
    private LinearLayout logoutLayout;
    private LinearLayout contactLayout;
    private LinearLayout joinLayout;
    private MkCusFntTextView versionTextView;
    private MkCusFntTextView pwdMsgTextView;
    private MkCusFntTextView bindTextView;
    private MkCusFntTextView realNameTextView;
    private ImageView realNameImageView;
    private ImageView bindImageView;
    /**
     * Set to true in onResume when pwd_null is not 1. pwdOnClickListener uses it to pick the
     * change-password or set-password screen.
     */
    private boolean isHavePwd = false;

    /**
     * Maps the item keys "bind" and "realName" to the icon resource names shown once that item is
     * done. setDisClickable reads it.
     */
    private Map<String, String> itemResourceMap = new HashMap<>();
    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
             finishActivity();
        }
    };

    private View.OnClickListener bindOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityRoute(MKBindPhoneActivity.class);
        }
    };

    private View.OnClickListener realNameOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showRealNameDialog(mActivity);
        }
    };

    private View.OnClickListener pwdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // True opens MkModifyPwdActivity and false opens MkSetPwdActivity. After
            // MkSetPwdActivity succeeds it sets pwd_null to 2, so the next onResume flips this
            // flag.
            if(isHavePwd) {
                activityRoute(MkModifyPwdActivity.class);;
            } else {
                activityRoute(MkSetPwdActivity.class);
            }

        }
    };

    private View.OnClickListener logoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           // Logs out through MkSdkJob and then closes this screen.
           MkSdkJob.getInstance().logout();
                finishActivity();
        }
    };

    private View.OnClickListener contactOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityRoute(MkContactServerActivity.class);
        }
    };

    private View.OnClickListener joinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MkUtil.joinQQGroup(mActivity);
        }
    };

    @Override
    public void initView(View view) {
        closeImageView = findView4RootView2("mk_close_iv");
        bindLayout = findView4RootView2("mk_user_bind_ly");
        pwdLayout = findView4RootView2("mk_user_pwd_ly");
        realLayout = findView4RootView2("mk_user_real_name_ly");
        logoutLayout = findView4RootView2("mk_user_logout_ly");
        versionTextView = findView4RootView2("mk_user_version_tv");
        contactLayout = findView4RootView2("mk_user_contact_ly");
        joinLayout = findView4RootView2("mk_user_join_ly");
        pwdMsgTextView = findView4RootView2("mk_user_pwd_tv");
        bindTextView = findView4RootView2("mk_user_bind_tv");
        realNameTextView = findView4RootView2("mk_user_real_name_tv");
        realNameImageView = findView4RootView2("mk_user_real_name_iv");
        bindImageView = findView4RootView2("mk_user_bind_iv");
    }

    @Override
    public void setViewStyle() {
        // Any exception while setting text or listeners is only logged, so rows after the failing
        // step are left unwired.
        try{
            versionTextView.setText(String.format("版本号：V%s", MkConstant.MKSDKVERSION));
            closeImageView.setOnClickListener(closeOnClickListener);
            bindLayout.setOnClickListener(bindOnClickListener);
            pwdLayout.setOnClickListener(pwdOnClickListener);
            realLayout.setOnClickListener(realNameOnClickListener);
            logoutLayout.setOnClickListener(logoutOnClickListener);
            contactLayout.setOnClickListener(contactOnClickListener);
            joinLayout.setOnClickListener(joinOnClickListener);
        }catch (Exception e){
        	MkLog.d (e.toString ());
        }
    }

    @Override
    public void loadData() {
        itemResourceMap.put("bind","mk_p_bind_phone_2_im");
        itemResourceMap.put("realName","mk_p_real_name_2_im");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MKUsersResponse usersResponse = UsLocalSaveHelper.getInstance().getUsersResponse();
        String phoneNumber = usersResponse.getPhoneNumber();
        boolean isRealName = UsLocalSaveHelper.getInstance().isRealNameState();
        
        // A non-empty phone number means the account is already bound, so the bind row is
        // disabled. A null or empty number leaves the row as wired.
        if(!TextUtils.isEmpty(phoneNumber)) {
            setDisClickable("bind", bindLayout, bindTextView, bindImageView);
        }
        if(isRealName) {
            setDisClickable("realName", realLayout, realNameTextView, realNameImageView);
        }
        
        // Only the value 1 means no password. Any other value, such as the 2 written by
        // MkSetPwdActivity, counts as having one.
        if(usersResponse.getPwd_null() == 1) {
            pwdMsgTextView.setText("立即设置");
        } else {
            isHavePwd = true;
            pwdMsgTextView.setText("修改密码");
        }
    }

    /**
     * Makes the row unclickable and switches its background and text colour to the disabled
     * resources. It then swaps the icon to the one stored under item in itemResourceMap, so item
     * must be one of the keys that loadData put.
     */
    private void setDisClickable(String item, LinearLayout layout, MkCusFntTextView textView, ImageView imageView) {
        layout.setClickable(false);
        layout.setBackground(getResApkDrawable("mk_p_btn_u_center_bg_d"));
        textView.setTextColor(getResApkColor("mk_user_p_disable_click"));
        String resName = itemResourceMap.get(item);

        imageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),getResApkDrawableID(resName)));
    }
    
    private void showRealNameDialog(Activity activity) {
        try {
            RealNameDialog realNameDialog = new RealNameDialog(activity, new RealNameDialog.IRealNameDialogOnClickListener() {
                @Override
                public void onSuccess(String message, JSONObject data) {
                    MkUtil.showTip(activity, message);
                    // Greys out the real-name row right away instead of waiting for the next
                    // onResume. Cancelling the dialog leaves the row unchanged.
                    setDisClickable("realName", realLayout, realNameTextView, realNameImageView);
                }

                @Override
                public void onCancel() {

                }
            });
             realNameDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutName() {
        return "mk_p_user_center_layout";

    }
}
