/*
 * Runs a runtime-permission request for an Activity through one shared instance. startRequest
 * reads its options from a Bundle and then asks either for the dangerous permissions declared in
 * the manifest or for a list the caller gives. When nothing is missing it reports at once.
 * Otherwise the missing permissions are narrowed to those declared in the manifest, kept in
 * requestedPermissions and passed to Activity.requestPermissions on API 23 and above. The Activity
 * must forward its results to onRequestPermissionsResult, which re-checks each permission, counts
 * denials, shows tips, may retry the refused ones once and reports through callbacks held by
 * PermissionHelper.
 */
package com.welbelix.permission.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbelix.permission.MkPermissionHandler;
import com.welbelix.permission.constant.PermissionConstant;
import com.welbelix.permission.entity.MkPermission;
import com.welbelix.permission.inf.IMkPermissionCallback;
import com.welbelix.permission.inf.IMkPermissionRefuseCallback;
import com.welbelix.permission.utils.LogUtil;
import com.welbelix.permission.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of one request flow in fields. Each flow clears its lists when it starts, and
 * the result pass reads those same lists later.
 */
public class MkPermissionHelper {
    private static MkPermissionHelper instance;
    /**
     * Unlike the other lists this one is static. It holds the permissions found granted before the
     * system prompt, and the final callback adds the ones granted later.
     */
    private static List<String> grantedPermissionList = new ArrayList<>();
    /**
     * Refused permissions from the current result pass. It is emptied before a retry, so after a
     * retry it holds only what is still refused.
     */
    private List<String> refusedPermissionList = new ArrayList<>();

    /**
     * Permissions granted in a result pass. It is not cleared between the first pass and the
     * retry, so grants from both passes reach the final callback.
     */
    private List<String> curGrantedPermissionList = new ArrayList<>();
    /**
     * Refused permissions that need a go-to-settings tip: either no rationale would be shown, or
     * the stored denial count has reached requestPermissionTimes.
     */
    private List<String> refusedShowRequestPermissionList = new ArrayList<>();
    /**
     * The last array handed to the system, used again when a result arrives with empty arrays.
     */
    private String[] requestedPermissions = new String[0];
    private boolean isShowPermissionTips = true;
    private boolean isRequestAgain = false;
    private boolean isShowTipDialog = false;
    /**
     * Request code for the manifest-driven flow. It comes from the Bundle with -1 when the key is
     * absent, and onRequestPermissionsResult matches results against it.
     */
    private int handlerRequestCode = 0;
    /**
     * Denial threshold for the settings tip. With the default 0, the check requestTimes >= 0
     * always holds, so every refused permission is listed while isShowTipDialog is set.
     */
    private int requestPermissionTimes = 0;

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * instance.
     */
    public static MkPermissionHelper getInstance() {
        if (instance == null) {
            instance = new MkPermissionHelper();
        }
        return instance;
    }

    /**
     * The options read below stay on the singleton after this call, and the result handling reads
     * them later. A type that is neither of the two constants only updates those options.
     */
    public void startRequest(Activity activity, Bundle bundle) {
        if (bundle != null) {
            int type = bundle.getInt("request_type");
            String[] permissions = bundle.getStringArray("permissions");
            isShowPermissionTips = bundle.getBoolean("is_show_permission_tips", true);
            isRequestAgain = bundle.getBoolean("is_request_again", false);
            handlerRequestCode = bundle.getInt("handler_request_code", -1);
            isShowTipDialog = bundle.getBoolean("is_show_permission_tips_dialog", false);
            requestPermissionTimes = bundle.getInt("request_times", 0);

            // The manifest flow uses handlerRequestCode as its request code, so its result is
            // routed through the handlerRequestCode branch of onRequestPermissionsResult.
            if (type == PermissionConstant.AUTO_REQUEST_CODE) {
                mkCreatePermissionHandler(activity, handlerRequestCode);
            }

            if (type == PermissionConstant.SELF_REQUEST_CODE) {
                if (permissions == null || permissions.length < 1) {
                    LogUtil.e("request error, permissions is empty");
                } else {
                    requestSelfPermission(activity, permissions);
                }
            }
        } else {
            LogUtil.e("request error, bundle is null");
        }
    }

    /**
     * Copies the list into an array in the same order; an empty list gives an empty array.
     */
    private String[] getStrings4List(List<String> list) {
        String[] strings = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            strings[index] = list.get(index);
        }
        return strings;
    }

    /**
     * Caller-given flow: it sorts permissions into granted and missing with a fresh check, and
     * only the missing ones go to the system.
     */
    private void requestSelfPermission(Activity activity, String[] permissions) {
        LogUtil.e("requestSelfPermission");
        try {
            // All four lists are reset so that results from an earlier flow do not mix into this
            // one.
            grantedPermissionList.clear();
            refusedPermissionList.clear();
            curGrantedPermissionList.clear();
            refusedShowRequestPermissionList.clear();
            List<String> refusedPerList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (MkPermissionHandler.getInstance().checkSelfPermission(activity, permissions[i])) {
                    grantedPermissionList.add(permissions[i]);
                } else {
                    refusedPerList.add(permissions[i]);
                }
            }

            String[] missingPermissions = getStrings4List(refusedPerList);
            // Nothing is missing, so the callbacks run immediately and no system dialog or result
            // pass follows.
            if (missingPermissions.length <= 0) {
                IMkPermissionCallback callback = PermissionHelper.getInstance().getMkPermissionCallback();
                callback.onGranted(grantedPermissionList);
                callback.onAllGranted();
            } else {
                //申请未获得的权限
                LogUtil.e("MkPermissionHandler");
                LogUtil.e("------申请的权限 START------");
                for(int i = 0; i < permissions.length; i++){
                    LogUtil.d(permissions[i]);
                }
                LogUtil.e("------申请的权限 END------");
                // The missing permissions are asked for with the default multi-permission code,
                // which is the only code that allows the one retry.
                mkRequestPermission(activity, missingPermissions);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    /**
     * Manifest flow: it reads the declared dangerous permissions with their current grant state
     * from PermissionUtils and requests only the ones not yet allowed.
     */
    private void requestPermission4Manifest(Activity activity, int requestCode) {
        try {
            List<MkPermission> permissionList = PermissionUtils.getManifestDangerousPermission(activity);
            List<String> permissionDecList = new ArrayList<>();
            List<String> needHandlerPerList = new ArrayList<>();

            grantedPermissionList.clear();

            // If the manifest declares no dangerous permissions, this stays true and the callbacks
            // fire with an empty list.
            boolean isAllGranted = true;
            for (int i = 0; i < permissionList.size(); i++) {
                MkPermission permission = permissionList.get(i);
                String permissionDec = permission.getPermissionDec();
                permissionDecList.add(permissionDec);
                if (permission.isAllow()) {
                    grantedPermissionList.add(permissionDec);
                } else {
                    needHandlerPerList.add(permissionDec);
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                LogUtil.d("已经获得所有权限");
                IMkPermissionCallback callback = PermissionHelper.getInstance().getMkPermissionCallback();
                if (callback != null) {
                    // In this branch every declared permission is allowed, so the full list given
                    // to onGranted equals grantedPermissionList.
                    callback.onGranted(permissionDecList);
                    callback.onAllGranted();
                }
                return;
            }

            String[] permissions = new String[needHandlerPerList.size()];
            for (int i = 0; i < needHandlerPerList.size(); i++) {
                permissions[i] = needHandlerPerList.get(i);
            }
            mkRequestPermission(activity, permissions, requestCode);

            LogUtil.e("MkPermissionHandler");
            LogUtil.e("------需要申请的权限 START------");
            for (int i = 0; i < permissionList.size(); i++) {
                LogUtil.d(permissionList.get(i).toString());
            }
            LogUtil.e("------需要申请的权限 END------");
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

    }

    /**
     * Clears the three instance lists before the manifest flow runs.
     */
    private void mkCreatePermissionHandler(Activity activity, int requestCode) {
        // grantedPermissionList is cleared inside requestPermission4Manifest.
        refusedPermissionList.clear();
        curGrantedPermissionList.clear();
        refusedShowRequestPermissionList.clear();
        requestPermission4Manifest(activity, requestCode);
    }

    /**
     * Wraps a single permission in a one-element array and uses the array overload.
     */
    private void mkRequestPermission(Activity activity, String permissionDec, int requestCode) {
        mkRequestPermission(activity, new String[]{permissionDec}, requestCode);
    }

    /**
     * 使用默认请求码请求多个权限
     */
    private void mkRequestPermission(Activity activity, String[] permissionDecs) {
        // Uses REQUEST_MULTI_PERMISSION_CODE, so a result for this request can trigger the one
        // retry when isRequestAgain is set.
        LogUtil.e("mkRequestPermission");
        mkRequestPermission(activity, permissionDecs, PermissionConstant.REQUEST_MULTI_PERMISSION_CODE);
    }

    /**
     * 请求已在manifest中声明的权限
     *
     * @param permissionDecs 待申请的权限
     * @param requestCode    请求码
     */
    private void mkRequestPermission(Activity activity, String[] permissionDecs, int requestCode) {
        // Below API 23 no request is made and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            printContainsPermissionLog(activity);
            String[] realPermissions = realPermissionDecs4ManifestFile(activity, permissionDecs);
            // The start callback runs even when nothing is left after filtering. In that case
            // requestPermissions is skipped, so no result pass and no grant or refuse callback
            // follows.
            perStartCallback(activity, realPermissions);
            if (realPermissions.length > 0) {
                LogUtil.d(" 开始申请权限");
                // Stored before the call so that an empty result can fall back to this exact set.
                requestedPermissions = realPermissions;
                activity.requestPermissions(realPermissions, requestCode);
            }
        } else {
            LogUtil.d("当前版本不需要动态申请权限");
        }
    }

    /**
     * Calls the optional start listener, when one is set, with the permissions about to be
     * requested.
     */
    private void perStartCallback(Activity activity, String[] realPermissions) {
        if (PermissionHelper.getInstance().getStartCallback() != null)
            PermissionHelper.getInstance().getStartCallback().startCallback(realPermissions);
    }

    /**
     * 过滤出在AndroidManifest文件中声明的权限
     *
     * @param permissionDecs 待申请的权限
     * @return 已在manifest中声明的权限
     */
    private String[] realPermissionDecs4ManifestFile(Context context, String[] permissionDecs) {
        // If the manifest check throws, the unfiltered input array is returned.
        String[] realPermissions = permissionDecs;
        try {
            Boolean[] manifestState = PermissionUtils.permissionIsExistsManifestFile(context, permissionDecs);
            if (manifestState.length <= 0) {
                LogUtil.e("当前权限" + Arrays.toString(permissionDecs) + "没有在AndroidManifest文件中声明，不进行申请！！！");
            }
            List<String> realPermissionList = new ArrayList<>();
            // manifestState is paired with permissionDecs by index. For example, [true, false] for
            // [A, B] returns [A] and logs B.
            for (int index = 0; index < manifestState.length; index++) {
                if (manifestState[index]) {
                    realPermissionList.add(permissionDecs[index]);
                } else {
                    LogUtil.e("当前权限" + permissionDecs[index] + "没有在AndroidManifest文件中声明，不进行申请！！！");
                }
            }

            realPermissions = new String[realPermissionList.size()];
            realPermissionList.toArray(realPermissions);

        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return realPermissions;
    }

    /**
     * Shows a single long Toast with the tip text from the map for this permission, while it is
     * still not granted.
     */
    private static void showPermissionTip(final Activity activity, String permissionDesc) {
        Map<String, String> permissionTipMap = PermissionHelper.getInstance().getPermissionTipMap();
        boolean isShowTip = false;
        StringBuilder stringBuilder = new StringBuilder();
        if (permissionTipMap != null && permissionTipMap.size() > 0) {
            // The loop runs once per map entry but always looks up the same key. After the first
            // hit the entry is blanked, so later passes add nothing.
            for (int index = 0; index < permissionTipMap.size(); index++) {
                String entryVal = permissionTipMap.get(permissionDesc);
                if (!TextUtils.isEmpty(entryVal) && !MkPermissionHandler.getInstance().checkSelfPermission(activity, permissionDesc)) {
                    isShowTip = true;
                    stringBuilder.append(entryVal).append(";");
                    // Blanking the entry means that permission's tip is shown at most once for as
                    // long as the map keeps this value.
                    permissionTipMap.put(permissionDesc, "");
                }
            }
            if (isShowTip) {
                // Removes the trailing ";" added after the last tip.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                Toast.makeText(activity, stringBuilder.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the install-package and overlay checks only for the ones of those two permissions
     * declared in the manifest.
     */
    private void printContainsPermissionLog(Context context) {
        boolean installPackagesDeclared
                = PermissionUtils.permissionIsExistsManifestFile(context, "android.permission.INSTALL_PACKAGES");
        boolean overlayWindowDeclared
                = PermissionUtils.permissionIsExistsManifestFile(context, "android.permission.SYSTEM_ALERT_WINDOW");

        if (installPackagesDeclared) {
            PermissionUtils.isHasInstallPermission(context);
        }

        if (overlayWindowDeclared) {
            PermissionUtils.isHasOverlaysPermission(context);
        }
    }

    /**
     * 回调权限申请结果，若有被拒绝的权限，进行提示
     *
     * @param requestCode             请求码
     * @param requestCallback         结果回调
     */
    private void mkCheckSelfPermission(Activity activity, String[] permissionDec, int[] grantResults,
                                       int requestCode, IMkPermissionCallback requestCallback) {
        // Below API 23 nothing is reported from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestTimes;
            // An interrupted request answers with empty arrays; the permissions it asked for are
            // then checked as they stand. The grant state is re-read with checkSelfPermission
            // instead of taken from grantResults.
            if (permissionDec.length == 0) {
                permissionDec = requestedPermissions;
            }
            // Each permission is counted as granted or refused on its current state.
            for (int i = 0; i < permissionDec.length; i++) {
                String permission = permissionDec[i];
                if (!MkPermissionHandler.getInstance().checkSelfPermission(activity, permission)) {
                    //1.申请权限，提示被禁止的权限，将被禁止的权限放入refusedPermissionList列表中
                    boolean reachedTimes = true;
                    // This is the per-permission counter that setParam below raises by one on each
                    // denial. Tips are shown only while it is at most 1.
                    requestTimes = PermissionUtils.getParam(activity, permission, 1);
                    if (isShowTipDialog) {
                        //如果申请权限次数小于等于1的情况下,申请了权限被拒绝需要提示
                        if (isShowPermissionTips && requestTimes <= 1) {
                            showPermissionTip(activity, permission);
                        }

                        boolean notShowRationale =
                                !activity.shouldShowRequestPermissionRationale(permission);
                        // Example: with requestPermissionTimes 3 and a stored count of 2 this is
                        // false, so the permission is listed only when no rationale would be
                        // shown. The count then becomes 3, and the next denial lists it whatever
                        // the rationale state.
                        reachedTimes = (requestTimes >= requestPermissionTimes);

                        // Both sides are always evaluated here, since a single | does not
                        // short-circuit.
                        if (notShowRationale | reachedTimes) {//勾选了拒绝并不再询问，或已达到申请次数
                            refusedShowRequestPermissionList.add(permission);
                        }

                    } else {

                        //勾选了拒绝并不再询问时提示
                        if (!activity.shouldShowRequestPermissionRationale(permission)
                                && isShowPermissionTips) {
                            showPermissionTip(activity, permission);
                        }
                    }

                    PermissionUtils.setParam(activity, permission, requestTimes + 1);
                    refusedPermissionList.add(permission);
                } else {
                    curGrantedPermissionList.add(permission);
                }
            }
            // Each flow clears this list when it starts, so it holds this flow's entries only.
            if (isShowTipDialog && refusedShowRequestPermissionList.size() > 0) {
                IMkPermissionRefuseCallback callback =
                        PermissionHelper.getInstance().getMkPermissionRefuseCallbak();
                Map<String, String> permissionTipMap = PermissionHelper.getInstance().getPermissionTipMap();
                List<String> permissionTipList = new ArrayList<>();
                // The tip list follows the refused list by index, holding whatever the map returns
                // for each permission.
                for (String permission : refusedShowRequestPermissionList) {
                    permissionTipList.add(permissionTipMap.get(permission));
                }
                callback.onShowSettingTip(refusedShowRequestPermissionList, permissionTipList);
            }

            //2.设置重新请求，将被拒绝的权限重新申请一次
            if (requestCode == PermissionConstant.REQUEST_MULTI_PERMISSION_CODE
                    && refusedPermissionList.size() != 0 && isRequestAgain) {
                String[] permissions = new String[refusedPermissionList.size()];
                for (int i = 0; i < refusedPermissionList.size(); i++) {
                    permissions[i] = refusedPermissionList.get(i);
                }
                refusedPermissionList.clear();
                mkRequestPermission(activity, permissions, PermissionConstant.REQUEST_SECOND_PERMISSION_CODE);
            } else {
                if (requestCallback != null) {
                    // Adds this pass's grants to those found before the prompt. Copies are handed
                    // out so that callers never hold the internal lists.
                    grantedPermissionList.addAll(curGrantedPermissionList);
                    List<String> cbRefusedPermissionList = new ArrayList<>(refusedPermissionList);
                    List<String> cbGrantedPermissionList = new ArrayList<>(grantedPermissionList);

                    // The callbacks run in a fixed order: onRefused, then onGranted, then
                    // onAllGranted only when nothing was refused.
                    requestCallback.onRefused(cbRefusedPermissionList);
                    requestCallback.onGranted(cbGrantedPermissionList);
                    if (cbRefusedPermissionList.size() == 0) {
                        requestCallback.onAllGranted();
                    }
                }
            }
        }
    }

    /**
     * Fetches the current permission callback from PermissionHelper, which may be null, and runs
     * the result check with it.
     */
    private void onRequestCallback(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        IMkPermissionCallback callback = PermissionHelper.getInstance().getMkPermissionCallback();
        mkCheckSelfPermission(activity, permissions, grantResults, requestCode, callback);
    }

    /**
     * The Activity must call this from its own onRequestPermissionsResult. Results with codes
     * other than the two fixed ones and handlerRequestCode are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionConstant.REQUEST_MULTI_PERMISSION_CODE ||
                requestCode == PermissionConstant.REQUEST_SECOND_PERMISSION_CODE) {
            onRequestCallback(activity, requestCode, permissions, grantResults);
        }

        // Manifest-flow results also go to the optional raw result callback, with the arrays
        // exactly as the system delivered them.
        if (requestCode == this.handlerRequestCode) {
            onRequestCallback(activity, requestCode, permissions, grantResults);
            if (PermissionHelper.getInstance().getResultCallback() != null) {
                PermissionHelper.getInstance().getResultCallback().
                        resultCallback(requestCode, permissions, grantResults);
            }
        }
    }
}
