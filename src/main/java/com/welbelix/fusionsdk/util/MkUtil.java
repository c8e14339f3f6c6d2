/*
 * Opens a link through an ACTION_VIEW intent, logging instead of throwing when the input is empty
 * or no app handles it.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MkUtil {
    /**
     * 用系统浏览器打开链接; 空链接或没有可用浏览器时只记录日志
     */
    public static void turnToBrowserUrl(Activity activity, String url) {
        // A null activity or a null or empty url is logged, and no intent is started.
        if (activity == null || TextUtils.isEmpty(url)) {
            MkLog.e("turnToBrowserUrl 参数为空: " + url);
            return;
        }
        try {
            // Uri.parse does not validate the string; a malformed link fails only when the
            // activity is started.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With no app able to handle the link, this throws ActivityNotFoundException, which
            // the catch logs.
            activity.startActivity(intent);
        } catch (Exception e) {
            MkLog.e("turnToBrowserUrl " + e.getMessage(), e);
        }
    }
}
