/*
 * Builds the two auth-page style configurations that the one-key login library shows as a dialog.
 * It loads drawables, colours and a custom layout by name from the SDK's resource APK through
 * MKResourceHelper. getDialogUiConfig and getDialogPortraitUiConfig set up the same elements and
 * differ only in their dialog size values and login button size. Each call also stores its
 * activity in the shared static mActivity, which customInterface later reads when the custom view
 * is tapped, so one of the two builders must have run before that view can be used.
 */
package com.mk.sdk.utils.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mk.sdk.ui.activity.users.MkLoginSelectActivity;
import com.mk.sdk.utils.MKResourceHelper;
import com.mk.sdk.utils.PixValue;
import com.tencent.tendinsv.listener.TenDINsvCustomInterface;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

public class OneKeyConfigUtils {

    /**
     * Last activity passed to either config builder; customInterface reads it on click, and it
     * keeps that activity referenced until the next build replaces it.
     */
    private static Activity mActivity;
    /**
     * Toast text handed to setPrivacyCustomToastText in both configs.
     */
    private static String privacy_toast = "请同意协议";
    /**
     * Click handler for the inflated custom layout registered through addCustomView; it starts
     * MkLoginSelectActivity from mActivity rather than from the context argument, so it depends on
     * a config builder having set that field first.
     */
    private static TenDINsvCustomInterface customInterface =new TenDINsvCustomInterface() {
        @Override
        public void onClick(Context context, View view) {
            Intent intent=new Intent(mActivity,MkLoginSelectActivity.class);
            mActivity.startActivity(intent);
        }
    };

    /**
     * Uses dialog values 420 and 265 and a 300 by 45 login button; every other setting matches
     * getDialogPortraitUiConfig, and OneKeyLoginHelper passes both configs together to
     * setAuthThemeConfig.
     */
    public static TenDINsvUIConfig getDialogUiConfig(Activity mActivity) {
        // Set before the config is returned because customInterface reads this field whenever the
        // custom view is clicked.
        OneKeyConfigUtils.mActivity = mActivity;

        // Background, button and checkbox drawables are looked up by resource name, and the same
        // names are used in both builders.
        Drawable authBgDrawable = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_common_1_bg");
        Drawable loginBtnDrawable = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_btn_light_long_selecter");
        Drawable uncheck = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_check_n");   //单选框图
        Drawable check = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_check_p");//单选框图

        //自定义view
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(OneKeyConfigUtils.getLayoutID(mActivity, "mk_p_onekey_cus_layout"), null);
        // The layout is inflated without a parent, so its params are set here: full width, content
        // height, and a top margin of 105 dip converted to pixels by PixValue.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,PixValue.dip.valueOf(105f),0,0);
        relativeLayout.setLayoutParams(layoutParams);
        // Sizes passed through PixValue are converted from dip, while the plain integers go to the
        // builder unchanged.
        return new TenDINsvUIConfig.Builder()
                //对话框
                .setDialogTheme(true,420,265,0,0,false)
                .setAuthBGImgPath(authBgDrawable)
                .setDialogDimAmount(0.6f)

                //导航栏
                .setNavReturnImgHidden(true)
                .setPrivacyFullScreen(true)
                .setNavColor(Color.parseColor("#00000000"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                //返回按钮的样式
                .setNavReturnImgPath(null)
                .setNavReturnBtnWidth(PixValue.dip.valueOf(25f))
                .setNavReturnBtnHeight(PixValue.dip.valueOf(25f))
                .setNavReturnBtnOffsetRightX(PixValue.dip.valueOf(25f))

                //logo
                .setLogoImgPath(null)
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)
                .setLogoHidden(true)

                //手机号码
                .setNumberColor(getCusTextColor(mActivity, "mk_one_key_other_type"))
                .setNumFieldOffsetY(0)
                .setNumberSize(23)

                //登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(getCusTextColor(mActivity, "mk_one_key_login_btn"))
                .setLogBtnImgPath(loginBtnDrawable)
                .setLogBtnOffsetY(60)

                .setLogBtnTextSize(18)

                .setLogBtnWidth(300)
                .setLogBtnHeight(45)
                //设置协议颜色
                .setAppPrivacyColor(getCusTextColor(mActivity, "mk_one_key_agree_rule"), getCusTextColor(mActivity, "mk_one_key_privacy_info"))
                .setPrivacyOffsetBottomY(20)
                //隐私图片
                .setUncheckedImgPath(uncheck)
                .setCheckBoxWH(15, 15)
                .setCheckedImgPath(check)
                .setPrivacyState(true)
                .setcheckBoxOffsetXY(0, 0)
                .setCheckBoxMargin(10, 0, 8, 10)
                .setPrivacyCustomToastText(privacy_toast)

                //Slogan
                .setSloganTextColor(OneKeyConfigUtils.getResApkColor(mActivity, "mk_one_key_slogan"))
                .setSloganOffsetY(35)
                .setSloganTextSize(10)

                // 自定义控件映射并管理
                .addCustomView(relativeLayout,true, false, customInterface)

                // 隐私协议文字
                .setPrivacyText("同意","和","、","、","并授权本游戏获取手机号码")
                .setPrivacyTextSize(9)
                .setAppPrivacyOne("用户注册协议及隐私政策", "https://www.baidu.com/")

                //设置隐私条款距离底部
                .setPrivacyOffsetBottomY(26)
                .build();
    }


    /**
     * Uses dialog values 340 and 260 and a 273 by 42 login button; any change to a shared setting
     * such as the privacy text or colours has to be repeated in getDialogUiConfig to keep the two
     * configs alike.
     */
    public static TenDINsvUIConfig getDialogPortraitUiConfig(Activity mActivity) {
        // openLoginActivity builds this config first and getDialogUiConfig second with the same
        // activity, so the field ends up holding that activity either way.
        OneKeyConfigUtils.mActivity = mActivity;

        Drawable authBgDrawable = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_common_1_bg");
        Drawable loginBtnDrawable = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_btn_light_long_selecter");
        Drawable uncheck = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_check_n");   //单选框图
        Drawable check = MKResourceHelper.getResApkDrawable(mActivity, "mk_p_check_p");//单选框图

        //自定义view
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(OneKeyConfigUtils.getLayoutID(mActivity, "mk_p_onekey_cus_layout"), null);
        // Same placement as the other config: full width, content height, 105 dip top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,PixValue.dip.valueOf(105f),0,0);
        relativeLayout.setLayoutParams(layoutParams);

        // Identical to the other builder chain except for the setDialogTheme sizes and the login
        // button width and height.
        return new TenDINsvUIConfig.Builder()
                //对话框
                .setDialogTheme(true,340,260,0,0,false)
                .setAuthBGImgPath(authBgDrawable)
                .setDialogDimAmount(0.6f)

                //导航栏
                .setNavReturnImgHidden(true)
                .setPrivacyFullScreen(true)
                .setNavColor(Color.parseColor("#00000000"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                //返回按钮的样式
                .setNavReturnImgPath(null)
                .setNavReturnBtnWidth(PixValue.dip.valueOf(25f))
                .setNavReturnBtnHeight(PixValue.dip.valueOf(25f))
                .setNavReturnBtnOffsetRightX(PixValue.dip.valueOf(25f))

                //logo
                .setLogoImgPath(null)
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)
                .setLogoHidden(true)

                //手机号码
                .setNumberColor(getCusTextColor(mActivity, "mk_one_key_other_type"))
                .setNumFieldOffsetY(0)
                .setNumberSize(23)

                //登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(getCusTextColor(mActivity, "mk_one_key_login_btn"))
                .setLogBtnImgPath(loginBtnDrawable)
                .setLogBtnOffsetY(60)
                .setLogBtnTextSize(18)
                .setLogBtnWidth(273)
                .setLogBtnHeight(42)
                //设置协议颜色
                .setAppPrivacyColor(getCusTextColor(mActivity, "mk_one_key_agree_rule"), getCusTextColor(mActivity, "mk_one_key_privacy_info"))
                .setPrivacyOffsetBottomY(20)
                //隐私图片
                .setUncheckedImgPath(uncheck)
                .setCheckBoxWH(15, 15)
                .setCheckedImgPath(check)
                .setPrivacyState(true)
                .setcheckBoxOffsetXY(0, 0)
                .setCheckBoxMargin(10, 0, 8, 10)
                .setPrivacyCustomToastText(privacy_toast)

                //Slogan
                .setSloganTextColor(OneKeyConfigUtils.getResApkColor(mActivity, "mk_one_key_slogan"))
                .setSloganOffsetY(35)
                .setSloganTextSize(10)

                // 自定义控件映射并管理
                .addCustomView(relativeLayout,true, false, customInterface)

                // 隐私协议文字
                .setPrivacyText("同意","和","、","、","并授权本游戏获取手机号码")
                .setPrivacyTextSize(9)
                .setAppPrivacyOne("用户注册协议及隐私政策", "https://www.baidu.com/")
                //设置隐私条款距离底部
                .setPrivacyOffsetBottomY(26)
                .build();
    }


    /**
     * Thin wrapper over getResApkColor; every text colour in both configs goes through here except
     * the slogan colour, which calls getResApkColor directly, so both paths return the same value.
     */
    private static int getCusTextColor(Activity activity, String name) {
        return getResApkColor(activity, name);
    }

    /**
     * Looks up a colour by name in the SDK's resource APK through MKResourceHelper.
     */
    public static int getResApkColor(Activity activity,String colorName){
        return MKResourceHelper.getResApkColor(activity,colorName);
    }

    /**
     * Resolves a layout resource ID by name; used to inflate mk_p_onekey_cus_layout for the custom
     * view.
     */
    private static int getLayoutID(Activity activity, String layoutName){
        return MKResourceHelper.getResourcesByIdentifier(activity, MKResourceHelper.ResourceType.LAYOUT,layoutName);
    }
}
