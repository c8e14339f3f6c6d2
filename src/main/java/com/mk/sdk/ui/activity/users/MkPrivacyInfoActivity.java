/*
 * Shows two web documents on one screen, with a pair of tab titles and a close icon. setViewStyle
 * wires the icon to finish and each title to setTitleStyle, then selects the first tab.
 * setTitleStyle recolours the titles, shows the underline of the chosen tab and calls setPrInfo,
 * which loads the matching page into the single WebView. Switching tabs reloads the page every
 * time.
 */
package com.mk.sdk.ui.activity.users;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.sdk.MkSDK;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.ui.activity.MkBaseActivity2;

public class MkPrivacyInfoActivity extends MkBaseActivity2 {
    private TextView titleTextView;
    private TextView title2TextView;
    private ImageView lineImageView;
    private ImageView line2ImageView;
    private ImageView closeImageView;
    private WebView infoWebView;


    @Override
    public  void initView(View view) {
        titleTextView = findView4RootView2("mk_privacy_title1_tv");
        title2TextView = findView4RootView2("mk_privacy_title2_tv");
        lineImageView = findView4RootView2("mk_privacy_line1_iv");
        line2ImageView = findView4RootView2("mk_privacy_line2_iv");
        closeImageView = findView4RootView2("mk_privacy_close_iv");
        infoWebView = findView4RootView2("mk_privacy_info_tv");
        infoWebView.getSettings();
    }

    @Override
    public void setViewStyle() {
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  finish();
            }
        });

        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitleStyle(true);
            }
        });
        title2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitleStyle(false);
            }
        });

        setTitleStyle(true);
    }

    private void setTitleStyle(boolean state) {
        int title1 = state ? getResApkColor("mk_privacy_title1") : getResApkColor("mk_privacy_title2");
        int title2 = state ? getResApkColor("mk_privacy_title2") : getResApkColor("mk_privacy_title1");
        titleTextView.setTextColor(title1);
        title2TextView.setTextColor(title2);
        lineImageView.setVisibility(state ? View.VISIBLE : View.GONE);
        line2ImageView.setVisibility(state ? View.GONE : View.VISIBLE);
        setPrInfo(state ? 1 : 2);
    }



    /**
     * Type 1 loads MK_PRIVACY_URL and any other value loads MK_USER_URL. In both cases the
     * sub-game id is appended by plain string concatenation.
     */
    private void setPrInfo(int type) {
        if(type == 1) {
            infoWebView.loadUrl(MkConstant.MK_PRIVACY_URL + MkSDK.getInstance().getSubGameId());
        } else {
            infoWebView.loadUrl(MkConstant.MK_USER_URL + MkSDK.getInstance().getSubGameId());
        }
    }




    @Override
    public String getLayoutName() {
        return "mk_p_privacy_info_layout";
    }

    @Override
    public void loadData() {
    }
}
