package com.welbelix.permission;

import android.app.Activity;
import android.os.Bundle;

import com.welbelix.permission.helper.MkPermissionHelper;
import com.welbelix.permission.helper.PermissionHelper;

/**
 * Transparent page that runs one MkPermissionHelper request (the extras are its Bundle), receives
 * the system's answer, and closes once no system request is left pending.
 */
public class MkPermissionActivity extends Activity implements PermissionHelper.IStartCallback {
    private boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.getInstance().setStartCallback(this);
        MkPermissionHelper.getInstance().startRequest(this, getIntent().getExtras());
        if (!isRequesting) {
            finish();
        }
    }

    @Override
    public void startCallback(String[] realPermissions) {
        isRequesting = realPermissions.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        isRequesting = false;
        MkPermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (!isRequesting) {
            finish();
        }
    }
}
