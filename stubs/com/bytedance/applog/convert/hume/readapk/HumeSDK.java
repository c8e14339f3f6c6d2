/*
 * Stand-in for com.bytedance.applog.convert.hume.readapk.HumeSDK (ByteDance channel attribution
 * read from the APK's signing block): this package carries no attribution, so both are empty.
 */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getExtra(Context context) {
        return "";
    }
}
