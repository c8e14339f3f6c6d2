package com.welbelix.fusionsdk.util;

import android.util.Log;

/**
 * SDK log under one tag. com.mk.sdk.utils.MkLog is the same log under the MK SDK's package.
 */
public class MkLog {
    public static final String TAG = "MkSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
