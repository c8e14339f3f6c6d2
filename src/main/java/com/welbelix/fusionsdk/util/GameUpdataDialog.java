/*
 * Shows an update prompt with a title, version and size lines, a close icon and a download button.
 * It is built from a named layout whose views are found by tag. The constructor sets a
 * transparent, undimmed window, applies drawables and the localized button label, and wires clicks
 * to an UpdateDialogOnClickLisener. The close icon dismisses the dialog and then reports onCancel.
 * Download only reports onDownload and leaves the dialog open, so the caller decides when to
 * dismiss it.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;
import com.welbelix.fusionsdk.resource.utils.ResourceString;
import com.welbelix.fusionsdk.resource.utils.ResourceUtils;

public class GameUpdataDialog {
    private Dialog updateDialog;
    private Activity activity;
    private TextView versionTextView;
    private TextView sizeTextView;
    private TextView titleTextView;
    private Button downloadButton;
    private ImageView deleteImageView;
    private LinearLayout contentLayout;

    public GameUpdataDialog(Activity activity, boolean isCancelable, final UpdateDialogOnClickLisener clickLisener) {
        this.activity = activity;
        updateDialog = new Dialog(activity);
        View layout = CustomResourceMgmt.getInstance(activity).getLayout("mk_game_sdk_update_dialog_layout");
        this.contentLayout = layout.findViewWithTag("update_dialog_content_rl");
        this.deleteImageView = layout.findViewWithTag("update_dialog_delete_im");
        this.downloadButton = layout.findViewWithTag("update_dialog_download_btn");
        this.versionTextView = layout.findViewWithTag("update_dialog_version_tv");
        this.sizeTextView = layout.findViewWithTag("update_dialog_size_tv");
        this.titleTextView = layout.findViewWithTag("update_dialog_title_tv");
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When not cancelable, only the close icon dismisses the dialog. A back or outside-tap
        // cancel is not reported to the listener, because no cancel listener is registered.
        updateDialog.setCanceledOnTouchOutside(isCancelable);
        updateDialog.setCancelable(isCancelable);
        updateDialog.setContentView(layout);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Backgrounds are applied in code from drawable XML resolved by name through
        // CustomResourceMgmt.
        ResourceUtils.setBackground(contentLayout, CustomResourceMgmt.getInstance(activity).getDrawableXML("mk_dr_upadte_dialog_ly_bg"));
        ResourceUtils.setBackground(deleteImageView, CustomResourceMgmt.getInstance(activity).getDrawableXML("mk_title_delete"));
        ResourceUtils.setBackground(downloadButton, CustomResourceMgmt.getInstance(activity).getDrawableXML("mk_dr_update_dialog_btn_bg"));
        downloadButton.setText(ResourceString.getString("game_update_downbtn_txt"));

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickLisener != null) {
                    clickLisener.onCancel();
                }
            }
        });

        // There is no dismiss here, so the dialog stays visible after onDownload until dismiss is
        // called.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickLisener != null) {
                    clickLisener.onDownload();
                }
            }
        });
    }

    public void setTitle(String message) {
        if (this.titleTextView != null) {
            this.titleTextView.setText(message);
        }
    }

    /**
     * A null or empty version leaves the view's current text. Otherwise the version follows the
     * localized game_update_version_txt prefix, for example the prefix followed by "2.1.0".
     */
    public void setVersionName(String version) {
        if (this.versionTextView != null && !TextUtils.isEmpty(version)) {
            Log.d("version", version);
            this.versionTextView.setText(ResourceString.getString("game_update_version_txt") + version);
        }
    }

    /**
     * Follows the same rule as setVersionName: the size follows the game_update_size_txt prefix,
     * and empty input is ignored.
     */
    public void setFileSize(String size) {
        if (this.sizeTextView != null && !TextUtils.isEmpty(size)) {
            this.sizeTextView.setText(ResourceString.getString("game_update_size_txt") + size);
        }
    }

    public void show() {
        if (updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    public void dismiss() {
        try {
            // Skipped while the dialog is hidden or the activity is finishing. Exceptions are
            // logged through MkLog rather than thrown into the click handler.
            if ((updateDialog != null) && updateDialog.isShowing() && !activity.isFinishing()) {
                updateDialog.dismiss();
            }
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    /**
     * onCancel arrives after the close icon has dismissed the dialog. onDownload arrives from the
     * button while the dialog is still open.
     */
    public interface UpdateDialogOnClickLisener {
        void onCancel();

        void onDownload();
    }
}
