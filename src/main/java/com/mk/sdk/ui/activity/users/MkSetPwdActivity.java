/*
 * Lets a signed-in user set a password by typing it twice. The action button checks that neither
 * field is empty and passes both values to MKUsersManager.setPassword behind a loading indicator.
 * On success the new password is saved to the local account record and the cached user is marked
 * as having a password before the screen closes. On failure the message is shown and the screen
 * stays open.
 */
package com.mk.sdk.ui.activity.users;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.UsLocalSaveHelper;

/** * 设置密码 */
public class MkSetPwdActivity extends MkBaseActivity2 {
    private ImageView closeImageView;
    private MkCusFntEditView pwd1EditView;
    private MkCusFntEditView pwd2EditView;
    private LinearLayout actionLayout;
    
    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishActivity();
        }
    };
    
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String pwd1 = pwd1EditView.getText().toString().trim();
            String pwd2 = pwd2EditView.getText().toString().trim();
            // Only emptiness is checked here, after trimming. Both values are passed on unchanged
            // for the manager to judge.
            if(TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                MkUtil.showTip(mActivity, "密码不能为空！");
                return;
            }
            setPassword(pwd1, pwd2);
        }
    };
    
    
    @Override
    public void initView(View view) {
        closeImageView = findView4RootView2("mk_close_iv");
        pwd1EditView = findView4RootView2("mk_bind_pwd1_et");
        pwd2EditView = findView4RootView2("mk_bind_pwd2_et");
        actionLayout = findView4RootView2("mk_bind_action_ly");
    }

    @Override
    public void setViewStyle() {
        closeImageView.setOnClickListener(closeOnClickListener);
        actionLayout.setOnClickListener(actionOnClickListener);
    }
    
    private void setPassword(String pwd1, String pwd2) {
        showLoading();
        MKUsersManager.setPassword(mActivity, pwd1, pwd2, new MKCallback.IMKSetPasswordCallback() {
            @Override
            public void onSuccess(String message) {
                dismissLoading();
                MkUtil.showTip(mActivity, message);

                // The username and login type come from the cached session, so the stored entry
                // matches the current login. pwd1 is the value that gets stored.
                String username = UsLocalSaveHelper.getInstance().getUsersResponse().getUsername();
                int type =  UsLocalSaveHelper.getInstance().getLoginType();
                MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(mActivity, username, pwd1, type);
                // MkUserCenterActivity treats pwd_null 1 as having no password. Setting it to 2
                // makes that screen's next onResume offer the change-password path instead of this
                // one.
                UsLocalSaveHelper.getInstance().getUsersResponse().setPwd_null(2);

                finishActivity();
            }

            @Override
            public void managerFail(String failMessage) {
                dismissLoading();
                MkUtil.showTip(mActivity, failMessage);
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "mk_p_set_pwd_layout";
    }

    @Override
    public void loadData() {
    }
}
