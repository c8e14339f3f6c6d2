/*
 * Hosts a payment web page in a WebView and turns what the page does into results for the SDK pay
 * callback. setViewStyle reads the intent extras, configures the WebView, exposes a JsBridge to
 * page scripts under the name MkH5PayPageBridge and loads the orderString URL. A loading indicator
 * stays until the page reports full progress. http and https links stay in the WebView, while
 * other schemes are handed to an installed app. The page ends through its bridge or the back key:
 * success schedules an order status query five seconds later, and closing reports onPayFailed.
 */
package com.mk.sdk.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.sdk.MkSDK;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.utils.MkLog;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.SdkPayment;
import com.mk.sdk.utils.biz.MKBizUtils;

public class MKWebActivity extends MkBaseActivity2 {


    private WebView _webView;

    @Override
    public void initView(View rootView) {
        _webView = findView4RootView2("mk_p_wea_contentview");
    }

    @Override
    public void setViewStyle() {

        // orderString is passed straight to loadUrl, so it must be a loadable URL. orderType
        // defaults to 0 when the extra is absent.
        String orderString = getIntent().getStringExtra("orderString");
        int orderType = getIntent().getIntExtra("orderType", 0);
        boolean showback = getIntent().getBooleanExtra("showback", false);
        String top = getIntent().getStringExtra("top");

        if (showback) {
            top.isEmpty();
        }


        WebSettings settings = _webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 10);//缓存最大容量
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//JS打开新窗口

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//排列

        // Keeps the WebView's default user agent and appends a platform tag, which every request
        // from this WebView then carries.
        settings.setUserAgentString(_webView.getSettings().getUserAgentString() + " platform/h5native_android");

        _webView.setWebChromeClient(webChromeClient);
        _webView.setWebViewClient(webViewClient);
        // Methods of JsBridge marked @JavascriptInterface become callable from page scripts as
        // MkH5PayPageBridge.onPaySuccess and MkH5PayPageBridge.closePage.
        _webView.addJavascriptInterface(new MKWebActivity.JsBridge(MKWebActivity.this), "MkH5PayPageBridge");
        _webView.setBackgroundColor(getResApkColor("mk_transparent"));
        // This indicator stays visible until onProgressChanged sees 100.
        showLoading("支付加载中");

        MkLog.d("orderString " +orderString);

        if(orderType==1){

            _webView.loadUrl(orderString);
        }else if(orderType==2){
            _webView.loadUrl(orderString);

        }else{
            _webView.loadUrl(orderString);

        }



    }


    @Override
    public String getLayoutName() {
        return "mk_p_wea_view_layout";
    }

    @Override
    public void loadData() {

    }



    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 and only the final value hides the indicator, so a page
            // that never finishes loading keeps it on screen.
            if (newProgress == 100) {
                //这里消失
                dismissLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            String atitle = view.getTitle();
            atitle.contains("data");
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            MKBizUtils.mkPrivateLogE("url - " + url + "");
            if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
                return false;
            }
            toLoadInnerApp(url);
            return true;
        }
    };

    /**
     * Posts one status query for the current user, 5000 ms later, on a Handler built with no
     * Looper argument, so it binds to the calling thread's Looper. The result goes to the SDK pay
     * result callback, and any exception from the query is printed instead of thrown.
     */
    private void getOrderStatusTimer() {
        MKBizUtils.mkPrivateLogE("getOrderStatusTimer");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkPayment.getInstance().getOrderStatus(MkSDK.getInstance().getCurrentUser(), MkSDK.getInstance().getSDKPayResultCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }


    /**
     * The activity passed in is not kept; the bridge calls this activity's methods directly.
     */
    private class JsBridge {
        JsBridge(Activity activity) {
        }

        @JavascriptInterface
        public void onPaySuccess(final String str) {
            // The page closes without reporting a failure; the order check reports the payment.
            getOrderStatusTimer();
            finish();
        }


        @JavascriptInterface
        public void closePage() {
            closeWebPage();
        }
    }


    private void toLoadInnerApp(String url) {

        try {
            // Builds a browsable VIEW intent for the URL. Clearing the component and selector
            // leaves resolution to the system by data and category, and NEW_TASK starts the target
            // in its own task. If no app handles the scheme, startActivity throws and a tip is
            // shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            MkUtil.showTip(this, "手机没有安装对应的APP，或者APP版本过低");
        }


    }


    /**
     * The close bridge call and the back key both end here. Leaving without a success call is
     * therefore reported as a failed payment, after the page has already begun finishing.
     */
    private void closeWebPage() {
        finish();

        if (MkSDK.getInstance().getSDKPayResultCallback() != null) {
            MkSDK.getInstance().getSDKPayResultCallback().onPayFailed();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from a held key fall through to default handling.
        // Back first walks the page history, and only at its start closes the page and reports
        // failure.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (_webView.canGoBack()) {// 可以回退网页
                _webView.goBack();// 回退网页
            } else {
                closeWebPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
