/*
 * Reads the app's own package manifest to answer permission questions: which declared permissions
 * are dangerous and whether each is granted, and whether given names are declared at all. Both
 * manifest readers go through getManifestPermissions. They log lookup failures and return an empty
 * list or all-false answers instead of throwing. Separate checks cover the install-packages and
 * draw-overlays permissions, each treated as held on versions before it became a per-app setting.
 * getParam and setParam keep small int values in a private SharedPreferences file.
 */
package com.welbelix.permission.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.provider.Settings;

import com.welbelix.permission.MkPermissionHandler;
import com.welbelix.permission.entity.MkPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final String SP_NAME = "mk_permission";

    /**
     * A manifest with no uses-permission entries gives a null requestedPermissions, which is
     * turned into an empty array so callers can loop without a null check.
     */
    private static String[] getManifestPermissions(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        return packageInfo.requestedPermissions == null ? new String[0] : packageInfo.requestedPermissions;
    }

    /**
     * manifest中声明的危险权限及其当前授权状态
     */
    public static List<MkPermission> getManifestDangerousPermission(Activity activity) {
        List<MkPermission> list = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            for (String permission : getManifestPermissions(activity)) {
                // The inner catch skips one unknown permission name without ending the loop over
                // the rest.
                try {
                    PermissionInfo info = pm.getPermissionInfo(permission, 0);
                    // PROTECTION_MASK_BASE strips the flag bits from protectionLevel, so a
                    // dangerous permission that also carries extra flags still equals
                    // PROTECTION_DANGEROUS.
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        list.add(new MkPermission(permission,
                                MkPermissionHandler.getInstance().checkSelfPermission(activity, permission)));
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    LogUtil.e("未知权限：" + permission);
                }
            }
        } catch (Exception ex) {
            // Any other failure ends the scan, and the permissions found up to that point are
            // still returned.
            LogUtil.e(ex.getMessage(), ex);
        }
        return list;
    }

    public static boolean permissionIsExistsManifestFile(Context context, String permission) {
        return permissionIsExistsManifestFile(context, new String[]{permission})[0];
    }

    /**
     * @return 与permissions同序的声明状态
     */
    public static Boolean[] permissionIsExistsManifestFile(Context context, String[] permissions) {
        Boolean[] states = new Boolean[permissions.length];
        // Starting from an empty array means a failed manifest read leaves every answer false
        // rather than null.
        String[] declared = new String[0];
        try {
            declared = getManifestPermissions(context);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        // Each name is first set to false, then searched for linearly among the declared names.
        // For {CAMERA, X} with only CAMERA declared, the result is {true, false}, in the input's
        // order.
        for (int i = 0; i < permissions.length; i++) {
            states[i] = false;
            for (String permission : declared) {
                if (permission.equals(permissions[i])) {
                    states[i] = true;
                    break;
                }
            }
        }
        return states;
    }

    public static boolean isHasInstallPermission(Context context) {
        // canRequestPackageInstalls exists from Android 8.0 (API 26). Earlier versions have no
        // per-app grant to check, so true is returned.
        boolean has = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
        LogUtil.d("安装应用权限：" + has);
        return has;
    }

    public static boolean isHasOverlaysPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23. Below that the overlay permission is
        // granted at install, so true is returned.
        boolean has = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        LogUtil.d("悬浮窗权限：" + has);
        return has;
    }

    public static int getParam(Activity activity, String key, int defaultValue) {
        // A key that is not stored returns defaultValue. MODE_PRIVATE limits the file to this app.
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setParam(Activity activity, String key, int value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        // apply() writes to disk asynchronously and reports no failure, but getParam sees the new
        // value at once.
        editor.putInt(key, value).apply();
    }
}
