/*
 * Stand-in for com.tencent.tendinsv.tool.TenDINsvUIConfig of the Tencent carrier one-key login SDK:
 * the auth page's look. The stand-in page uses only the login button text and the custom view;
 * the other setters are accepted and ignored.
 */
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;

public class TenDINsvUIConfig {
    public String logBtnText = "本机号码一键登录";
    public View customView;
    /** Whether a tap on the custom view also closes the auth page. */
    public boolean customViewFinish;
    public TenDINsvCustomInterface customInterface;

    public static class Builder {
        private final TenDINsvUIConfig config = new TenDINsvUIConfig();

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder addCustomView(View view, boolean isFinish, boolean type, TenDINsvCustomInterface listener) {
            config.customView = view;
            config.customViewFinish = isFinish;
            config.customInterface = listener;
            return this;
        }

        public TenDINsvUIConfig build() {
            return config;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) { return this; }
        public Builder setAuthBGImgPath(Drawable bg) { return this; }
        public Builder setDialogDimAmount(float dimAmount) { return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { return this; }
        public Builder setPrivacyFullScreen(boolean fullScreen) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavReturnImgPath(Drawable img) { return this; }
        public Builder setNavReturnBtnWidth(int width) { return this; }
        public Builder setNavReturnBtnHeight(int height) { return this; }
        public Builder setNavReturnBtnOffsetRightX(int x) { return this; }
        public Builder setLogoImgPath(Drawable img) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnImgPath(Drawable img) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return this; }
        public Builder setPrivacyOffsetBottomY(int y) { return this; }
        public Builder setUncheckedImgPath(Drawable img) { return this; }
        public Builder setCheckBoxWH(int width, int height) { return this; }
        public Builder setCheckedImgPath(Drawable img) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setcheckBoxOffsetXY(int x, int y) { return this; }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return this; }
        public Builder setPrivacyCustomToastText(String text) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
    }
}
