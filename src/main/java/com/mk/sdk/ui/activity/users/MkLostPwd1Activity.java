/*
 * Collects an account name, asks MKUsersManager.searchAccount for the phone number bound to it,
 * and routes on the answer: to MkLostPwd2Activity with the phone and account when one comes back,
 * or to MkContactServerActivity when none does. loadData may prefill the field from the route
 * bundle. The close icon finishes the page, and a text link opens the contact page directly.
 */
package com.mk.sdk.ui.activity.users;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntEditView;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkUtil;

/**
 * 类的功能描述：用户登录模块 -- 搜索账号页面
 */
public class MkLostPwd1Activity extends MkBaseActivity2 {
    private MkCusFntEditView accountEditView;

    private String account;

    @Override
    public void initView(View contentRootView) {
        //返回控件对象
        ImageView closeImageView = findView4RootView2("mk_close_iv");
        //账号输入框
        accountEditView = findView4RootView2("mk_lost_account_et");
        //下一步布局
        LinearLayout nextLayout = findView4RootView2("mk_lost_next_ly");
        //联系客服入口
        MkCusFntTextView accountTextView = findView4RootView2("mk_lost_account_tv");

        //设置监听事件
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAccount(mActivity, accountEditView.getText().toString().trim());
            }
        });
        accountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityRoute(MkContactServerActivity.class);
            }
        });
    }

    @Override
    public void setViewStyle() {

    }

    @Override
    public void loadData() {
        Bundle bundle = getRouteBundle();
        account = bundle == null ? "" : bundle.getString("lost_pwd_account", "");
        accountEditView.setText(account);
    }

    /**
     * An empty entry, including one that was only spaces before the caller trimmed it, stops here
     * with a tip and sends no request. The loading indicator stays up until either callback
     * dismisses it.
     */
    private void searchAccount(final Activity activity, String account) {
        //账号校验
        if (TextUtils.isEmpty(account)) {
            MkUtil.showTip(activity, "请先输入您的账号！");
            return;
        }

        showLoading();
        MKUsersManager.searchAccount(activity, account, new MKCallback.IMKSearchAccountallback() {
            @Override
            public void onSuccess(String data, int maskType) {
                dismissLoading();
                // An empty result means the account has no bound phone number.
                if (TextUtils.isEmpty(data)) {
                    //提示联系客服进行留言反馈
                    MkUtil.showTip(mActivity, "当前账号没有绑定手机号码，请联系客服找回密码！");
                    activityRoute(MkContactServerActivity.class);
                } else {
                    //把手机号和账号传递到下一步
                    Bundle bundle = new Bundle();
                    bundle.putString("lost_pwd_phone", data);
                    bundle.putString("lost_pwd_account", account);
                    activityRoute(MkLostPwd2Activity.class, bundle);
                }

                // The page closes after either success branch, so coming back from the next page
                // does not return here; on failure it stays open for another try.
                finishActivity();
            }

            @Override
            public void managerFail(String msg) {
                dismissLoading();
                MkUtil.showTip(activity, msg);
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "mk_p_lost_pwd1_layout";
    }

}
