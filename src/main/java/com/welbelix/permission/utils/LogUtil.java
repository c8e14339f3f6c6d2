/*
 * Thin wrappers over android.util.Log under one tag. String.valueOf turns a null message into
 * "null" before it reaches Log.
 */
package com.welbelix.permission.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "MkPermission";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
