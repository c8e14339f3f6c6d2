/*
 * Stateless helpers on an Activity or Context: runtime permission checks, the app's label and
 * manifest meta-data, a clipboard copy, and a link into QQ that falls back to a toast when it
 * cannot start. Each call reads the system afresh.
 */
package com.mk.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mk.sdk.utils.ui.MKUIUtils;

/**
 * Device, manifest and system helpers of the MK SDK.
 */
public class MkUtil {

    public static boolean checkWriteStoragePermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needRequestImeiPermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runtime permissions exist from Android 6.0 on, and only for apps that target it.
     */
    public static boolean needRequestPermission(Activity activity) {
        // Both conditions are needed: targetSdkVersion 22 on an API 29 device still gets
        // install-time permissions, so this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApkTargetVersion(activity) >= Build.VERSION_CODES.M;
    }

    public static int getApkTargetVersion(Activity activity) {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /**
     * A meta-data value of the application's manifest entry, or "" when it has none.
     */
    public static String getValue4ManifestFile(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The value may be any meta-data type; toString turns an integer entry into its
            // digits, and a missing bundle or key gives an empty string.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name only logs and returns an empty string, so callers cannot
            // tell it from a missing key.
            MkLog.e(e.getMessage(), e);
            return "";
        }
    }

    public static boolean copy(String content, Activity activity) {
        // Null or empty content returns false without touching the clipboard.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("mk", content));
        return true;
    }

    /**
     * Asks QQ to open the join page of the player group whose key init stored.
     */
    public static boolean joinQQGroup(Activity activity) {
        // The key from UsLocalSaveHelper is appended as is to the end of the fixed URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + UsLocalSaveHelper.getInstance().getQqGroupKey()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure to start, such as no app handling the scheme, shows a toast and returns
            // false instead of throwing.
            showTip(activity, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

    public static void showTip(Activity activity, String msg) {
        MKUIUtils.showToast(activity, msg);
    }
}
