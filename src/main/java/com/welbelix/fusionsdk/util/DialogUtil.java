/*
 * Manages one shared translucent loading dialog. showLoadingDialog replaces any current dialog
 * with a fresh, non-cancelable one built from a named layout, and dismissLoadingDialog closes it.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;

public class DialogUtil implements DialogInterface.OnCancelListener {
    /**
     * Created lazily by getInstance; every caller shares its single loadingDialog field.
     */
    public static DialogUtil dialogUtil;
    private Dialog loadingDialog;

    public static DialogUtil getInstance() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    public synchronized void showLoadingDialog(Context context, String message) {
        synchronized (context) {
            // Closing the previous dialog first means this class tracks at most one loading dialog
            // at a time.
            dismissLoadingDialog();
            // No dialog window is created for an activity that is already finishing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            View view = CustomResourceMgmt.getInstance(context).getLayout("mk_custom_dialog");
            loadingDialog.setContentView(view);
            // A back press cannot cancel it, so it stays until dismissLoadingDialog is called.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener(this);
            loadingDialog.show();
        }
    }

    /**
     * Dismiss loading dialog.
     */
    public synchronized void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            MkLog.e("dismissLoadingDialog" + e.getMessage(), e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MkLog.e("DialogInterface,onCancel");
    }
}
