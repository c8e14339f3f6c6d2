/*
 * Process-wide singleton that carries a request's callbacks and tip map from the caller over to
 * the permission screen. That screen runs in a separate Activity, and an Intent's extras carry
 * data, not callback objects. It is created lazily on the first getInstance call. Each field keeps
 * its value until it is set again, so it reflects the latest request that set it.
 */
package com.welbelix.permission.helper;

import com.welbelix.permission.inf.IMkPermissionCallback;
import com.welbelix.permission.inf.IMkPermissionRefuseCallback;

import java.util.Map;

/**
 * Holds what a request's caller hands over, for MkPermissionHelper to read when the flow runs.
 */
public class PermissionHelper {
    private static PermissionHelper instance;
    private IMkPermissionCallback mkPermissionCallback;
    private IMkPermissionRefuseCallback mkPermissionRefuseCallbak;
    /**
     * Maps a permission name to the text shown when that permission is refused. It may be null, as
     * requestSelfPermission allows.
     */
    private Map<String, String> permissionTipMap;
    private IResultCallback resultCallback;
    private IStartCallback startCallback;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public IMkPermissionCallback getMkPermissionCallback() {
        return mkPermissionCallback;
    }

    public void setMkPermissionCallback(IMkPermissionCallback mkPermissionCallback) {
        this.mkPermissionCallback = mkPermissionCallback;
    }

    public IMkPermissionRefuseCallback getMkPermissionRefuseCallbak() {
        return mkPermissionRefuseCallbak;
    }

    public Map<String, String> getPermissionTipMap() {
        return permissionTipMap;
    }

    public void setPermissionTipMap(Map<String, String> permissionTipMap) {
        this.permissionTipMap = permissionTipMap;
    }

    public IResultCallback getResultCallback() {
        return resultCallback;
    }

    public IStartCallback getStartCallback() {
        return startCallback;
    }

    public void setStartCallback(IStartCallback startCallback) {
        this.startCallback = startCallback;
    }

    public interface IStartCallback {
        /** realPermissions: the permissions about to be requested from the system (may be empty) */
        void startCallback(String[] realPermissions);
    }

    /**
     * Receives the request code, the permission names and the grant results, in the shape
     * Activity.onRequestPermissionsResult uses.
     */
    public interface IResultCallback {
        void resultCallback(int requestCode, String[] permissions, int[] grantResults);
    }
}
