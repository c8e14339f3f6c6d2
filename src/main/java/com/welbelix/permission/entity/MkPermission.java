/*
 * Pairs a permission name with whether it is currently granted, one per dangerous manifest
 * permission in PermissionUtils. toString gives e.g. "android.permission.CAMERA allow=false".
 */
package com.welbelix.permission.entity;

public class MkPermission {
    private String permissionDec;
    private boolean allow;

    public MkPermission(String permissionDec, boolean allow) {
        this.permissionDec = permissionDec;
        this.allow = allow;
    }

    public String getPermissionDec() {
        return permissionDec;
    }

    public boolean isAllow() {
        return allow;
    }

    @Override
    public String toString() {
        return permissionDec + " allow=" + allow;
    }
}
