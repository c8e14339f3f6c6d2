/*
 * Checks and requests Android runtime permissions for an Activity. checkSelfPermission counts
 * every permission as granted below Android 6.0 (API 23), which has no runtime grants, and
 * otherwise asks the Activity. requestSelfPermission does not request anything itself. It stores
 * the callback and tip map in the PermissionHelper singleton, then starts MkPermissionActivity
 * with a Bundle that describes the request, so the answer comes back later through the stored
 * callback. The helper holds one callback at a time, so the most recent request's callback is the
 * one kept.
 */
package com.welbelix.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.welbelix.permission.constant.PermissionConstant;
import com.welbelix.permission.helper.PermissionHelper;
import com.welbelix.permission.inf.IMkPermissionCallback;

import java.util.Map;

public class MkPermissionHandler {
    private static MkPermissionHandler instance;

    public static MkPermissionHandler getInstance() {
        if (instance == null) {
            instance = new MkPermissionHandler();
        }
        return instance;
    }

    public boolean checkSelfPermission(Activity activity, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请指定权限，结果由callback返回
     *
     * @param permissionTipMap     权限 -> 被拒绝时的提示文字，可为null
     * @param isShowPermissionTips 被拒绝时是否提示permissionTipMap中的文字
     * @param isRequestAgain       被拒绝的权限是否再申请一次
     */
    public void requestSelfPermission(Activity activity, String[] permissions, Map<String, String> permissionTipMap,
                                      boolean isShowPermissionTips, boolean isRequestAgain,
                                      IMkPermissionCallback callback) {
        PermissionHelper.getInstance().setMkPermissionCallback(callback);
        PermissionHelper.getInstance().setPermissionTipMap(permissionTipMap);
        Bundle bundle = new Bundle();
        // SELF_REQUEST_CODE (2) marks a request for exactly the permissions named here, as opposed
        // to AUTO_REQUEST_CODE (1), which requests the manifest's dangerous set.
        bundle.putInt("request_type", PermissionConstant.SELF_REQUEST_CODE);
        bundle.putStringArray("permissions", permissions);
        bundle.putBoolean("is_show_permission_tips", isShowPermissionTips);
        bundle.putBoolean("is_request_again", isRequestAgain);
        activity.startActivity(new Intent(activity, MkPermissionActivity.class).putExtras(bundle));
    }
}
