/*
 * Wraps one ProgressDialog per instance: every show overload ends in the private
 * showProgressDialog, which closes this instance's previous dialog before opening a new one, and
 * disProgressDialog closes it and forgets it.
 */
package com.mk.sdk.ui.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A non-cancelable loading dialog. The shared instance serves the SDK's flows; screens may keep
 * their own.
 */
public class LoadingProgressDialog {
    private static LoadingProgressDialog instance;
    private ProgressDialog progressDialog;

    public static LoadingProgressDialog getInstance() {
        if (instance == null) {
            instance = new LoadingProgressDialog();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity) {
        showProgressDialog(activity, null);
    }

    public void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    public void showProgressDialog(Activity activity, String message) {
        showProgressDialog((Context) activity, message);
    }

    private void showProgressDialog(Context context, String message) {
        // A finishing Activity can no longer show a window, so showing stops here; a non-Activity
        // Context is not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        disProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void disProgressDialog() {
        // Dismiss failures, such as a window already gone, are printed and swallowed, and the
        // field is cleared either way so the next show starts fresh.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }
}
