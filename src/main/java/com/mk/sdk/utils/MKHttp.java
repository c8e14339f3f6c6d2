package com.mk.sdk.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Form POSTs to the platform server; the JSON answer reaches the callback on the main thread.
 * The JVM system property mk.server (e.g. http://127.0.0.1:8080) replaces the scheme and host of
 * every URL given.
 */
public class MKHttp {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public interface IMKHttpCallback {
        void httpSucceed(JSONObject jsonObject);

        void httpFailed(int errorCode, JSONObject responseBody);
    }

    public static void asyncHttpPost(String url, RequestParams params, final IMKHttpCallback callback) {
        MkLog.d("MKHttp post " + serverUrl(url));
        // The handler is bound to the main Looper, so results land there whatever thread posts.
        client.post(serverUrl(url), params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = toJson(responseBody);
                if (json == null) {
                    callback.httpFailed(statusCode, null);
                } else {
                    callback.httpSucceed(json);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MkLog.e("MKHttp failed " + statusCode + " " + error);
                callback.httpFailed(statusCode, toJson(responseBody));
            }
        });
    }

    private static JSONObject toJson(byte[] body) {
        try {
            return new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    static String serverUrl(String url) {
        String server = System.getProperty("mk.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        return server.replaceAll("/+$", "") + path;
    }
}
