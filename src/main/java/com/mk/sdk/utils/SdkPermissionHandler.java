/*
 * Makes sure the storage and phone-state permissions have been dealt with before the caller
 * continues, and reports the outcome through the IPermissionRequestCallback kept in a field.
 * handleStoragePermission stores the callback and then skips the request when the caller passes
 * false, when the device does not require runtime permissions, when a saved preference records an
 * earlier refusal, or when storage is granted and phone state needs no request. Otherwise
 * requestPermission asks for only the missing permissions through MkPermissionHandler. Each call
 * replaces the stored callback, so a result that arrives late from an older request reaches the
 * newest callback. The host activity must forward onActivityResult for the return from the
 * settings page to be handled.
 */
package com.mk.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.welbelix.permission.MkPermissionHandler;
import com.welbelix.permission.inf.IMkPermissionCallback;
import com.mk.sdk.ui.views.CommonTipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkPermissionHandler {
    /**
     * Kept in a static field, so the callback and flags persist from one call to the next.
     */
    private static SdkPermissionHandler _instance ;
    public static SdkPermissionHandler getInstance(){
        if( _instance == null){
            _instance = new SdkPermissionHandler();
        }
        return _instance;
    }

    private String writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
    private String readPhoneStatePermission = "android.permission.READ_PHONE_STATE";

    private static String readPhoneKey = "电话";
    private static String readPhoneValue = "获取设备信息";
    private static String writeStorageKey = "存储空间";
    private static String writeStorageValue = "保存您的用户信息";
    private static Map<String, Pair> PermissionTips;
    /**
     * Filled by requestPermission with the permissions that are still missing at that moment.
     */
    private String[] permissions = {};

    private IPermissionRequestCallback requestCallback;
    /**
     * Request code passed when the settings page is opened and matched again in onActivityResult.
     */
    private int permissionRequestCode = 29991;

    static {
        // Maps each permission to a pair of display name and purpose; the map cannot be modified
        // after this block.
        Map<String, Pair> tips = new HashMap<>();
        tips.put("android.permission.WRITE_EXTERNAL_STORAGE", new Pair<>(writeStorageKey, writeStorageValue));
        tips.put("android.permission.READ_PHONE_STATE", new Pair<>(readPhoneKey, readPhoneValue));
        PermissionTips = Collections.unmodifiableMap(tips);
    }

    /**
     * Both are format strings: the first takes the permission names, and the second takes the
     * names followed by the purposes.
     */
    private String perGotoSettingsTip = "   当前的设置将导致无法正常运行游戏。请点击下方的\"设置\"，在应用信息中 → 打开权限管理 → 允许 %s 权限。";
    private String perRequestTip = "正常运行需要被授予%s权限，用来%s。拒绝权限将导致应用无法使用，请允许应用获得相应的权限。";
    private boolean isStartSettingsPage = false;

    /*
    处理存储空间权限
    如果存储空间权限没有通过，则会申请权限
     */
    public void handleStoragePermission(final Activity activity, IPermissionRequestCallback requestCallback, Boolean needPermission) {
        this.requestCallback = requestCallback;
        // Each early exit here still reports success, so in these cases the caller always
        // continues through onGranted.
        if(!needPermission) {
            onPermissionGranted();
            return;
        }
        if (!MkUtil.needRequestPermission(activity)) {
            onPermissionGranted();
            return;
        }
        // This preference is set after a refusal in requestPermission; while it stays true, calls
        // return here without asking again.
        boolean isprePermission = ((boolean) MKSharedPreferencesUtils.getParam(activity, "isperMissLogin", false));
        if (isprePermission) {
            onPermissionGranted();
            return;
        }

        // Both conditions must hold: storage is already granted and no phone-state request is
        // needed; if either fails, the request is sent.
        if (MkUtil.checkWriteStoragePermission(activity) && (!MkUtil.needRequestImeiPermission(activity))) {
            onPermissionGranted();
        } else {
            // An exception from the request is logged and reported as a refusal rather than a
            // grant.
            try {
                requestPermission(activity);
            } catch (Exception e) {
                MkLog.e(e.getMessage(), e);
                onPermissionRefused();
            }
        }
    }

    /**
     * The list is built fresh from the current grants, with storage before phone state, and it is
     * empty when nothing is missing.
     */
    private List<String> getPermissionList(Activity activity) {
        List permissionList = new ArrayList();
        if (!MkUtil.checkWriteStoragePermission(activity)) {
            permissionList.add(writeStoragePermission);
        }
        if (MkUtil.needRequestImeiPermission(activity)) {
            permissionList.add(readPhoneStatePermission);
        }
        return permissionList;
    }

    private void requestPermission(final Activity activity) {
        permissions = null;
        // The list is built twice, once to size the array and once to fill it.
        permissions = new String[getPermissionList(activity).size()];
        getPermissionList(activity).toArray(permissions);
        MkPermissionHandler.getInstance().requestSelfPermission(activity, permissions, null,
                false, false, new IMkPermissionCallback() {
                    @Override
                    public void onRefused(List<String> list) {
                        MkLog.d("onRefused");
                        //若权限组中有一个不同意，即是拒绝授权（失败）
                        if(list.size() > 0){
                            MKSharedPreferencesUtils.setParam(activity, "isperMissLogin", true);
                            onPermissionGranted();
                        }
                    }

                    @Override
                    public void onGranted(List<String> list) {
                        // A partial grant also continues down the granted path.
                        onPermissionGranted();
                    }

                    @Override
                    public void onAllGranted() {
                        //若权限组全部同意，即是同意授权（成功）
                        MkLog.w("onAllGranted");
                        onPermissionGranted();
                    }
                });
    }


    private void showSelectPermissionDialog(final Activity activity, final List<String> deniedPermissions) {
        int osVersion = Build.VERSION.SDK_INT;
        final StringBuilder needPermissionKeyStringBuilder = new StringBuilder();
        final StringBuilder needPermissionValueStringBuilder = new StringBuilder();
        for (String permission : deniedPermissions) {
            if (osVersion > Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(permission)) {
                isStartSettingsPage = true;
            }
            needPermissionKeyStringBuilder.append(PermissionTips.get(permission).first);
            needPermissionKeyStringBuilder.append("、");
            needPermissionValueStringBuilder.append(PermissionTips.get(permission).second);
            needPermissionValueStringBuilder.append("、");
        }
        final String needPermissionKeyString = needPermissionKeyStringBuilder.deleteCharAt(needPermissionKeyStringBuilder.length() - 1).toString();
        final String needPermissionValueString = needPermissionValueStringBuilder.deleteCharAt(needPermissionValueStringBuilder.length() - 1).toString();

        final String appName = MkUtil.getAppName(activity);

        CommonTipDialog dialog = new CommonTipDialog(activity, false, new CommonTipDialog.ICommonTipDialogCallback() {
            @Override
            public void onConfirm() {
                if (isStartSettingsPage) {
                    startAppSettingsPage(activity);
                } else {
                    requestPermission(activity);
                }
            }

            @Override
            public void onCancel() {
                requestPermission(activity);
            }
        });
        if (isStartSettingsPage) {
            dialog.setContent2(String.format(perGotoSettingsTip, needPermissionKeyString));
        } else {
            dialog.setContent2(appName + String.format(perRequestTip, needPermissionKeyString, needPermissionValueString));
            dialog.setConfirmBtnTxt("确定");
        }
        dialog.setAutoDismissDialog();
        dialog.show();
    }


    private void startAppSettingsPage(final Activity activity) {
        try {
            // Opens the system details page for this app's package; the result comes back to
            // onActivityResult under permissionRequestCode.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, permissionRequestCode);
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
            onPermissionRefused();
        }
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result here.
        if (requestCode == permissionRequestCode) {
            // Both branches call onPermissionGranted, so returning from settings lets the flow
            // continue whatever the storage state.
            if (MkPermissionHandler.getInstance().checkSelfPermission(activity, writeStoragePermission)) {
                onPermissionGranted();
            } else {
                onPermissionGranted();
            }
        }
    }

    /**
     * Both notifiers do nothing when no callback has been stored yet.
     */
    public void onPermissionGranted() {
        if (requestCallback != null) {
            requestCallback.onGranted();
        }
    }


    public void onPermissionRefused() {
        if (requestCallback != null) {
            requestCallback.onRefused();
        }
    }

    /**
     * Receives the outcome of handleStoragePermission; in most paths here that outcome is
     * onGranted.
     */
    public interface IPermissionRequestCallback {

        void onGranted();

        void onRefused();

    }


}
