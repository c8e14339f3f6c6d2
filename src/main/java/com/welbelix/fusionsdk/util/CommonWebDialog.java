/*
 * Builds a dialog with the same frame as the text tip dialog, but its body is a WebView that loads
 * a URL. The constructor inflates a layout by name from CustomResourceMgmt and finds views by tag.
 * It then sets a transparent, undimmed, fullscreen window and wires the buttons to an
 * ICommonTipDialogCallback. Callers set the title, URL and button labels through the setters, then
 * call show(). Cancel always dismisses the dialog, while confirm does so only after
 * setAutoDismissDialog.
 */
package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelix.fusionsdk.inf.ICommonTipDialogCallback;
import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;

public class CommonWebDialog {
    private Dialog commonTipDialog;
    private Activity activity;
    private WebView contentWebView;
    private LinearLayout contentLinearLayout;
    private LinearLayout titleLinearLayout;
    private TextView titleTextView;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout tvLinearLayout;
    /**
     * Read when confirm is clicked; nothing resets it once setAutoDismissDialog has set it.
     */
    private boolean isAutoDismiss = false;

    public CommonWebDialog(Activity activity, boolean isCancelable, final ICommonTipDialogCallback actionListener) {
        this.activity = activity;
        commonTipDialog = new Dialog(activity);
        View layout = CustomResourceMgmt.getInstance(activity).getLayout("mk_game_sdk_web_dialog_layout");
        this.contentLinearLayout = layout.findViewWithTag("tip_dialog_content_ly");
        this.titleLinearLayout = layout.findViewWithTag("tip_dialog_title_rl");
        this.tvLinearLayout = layout.findViewWithTag("tip_dialog_tv_ly");
        this.titleTextView = layout.findViewWithTag("tip_dialog_title_tv");
        // The tag is the same one the text dialog uses for its body. Here the view under it must
        // be a WebView, or the assignment throws ClassCastException.
        this.contentWebView = layout.findViewWithTag("tip_dialog_content_tv");
        this.cancelButton = layout.findViewWithTag("tip_dialog_content_cancel_btn");
        // Both buttons are used below without a null check, so the layout must provide them; the
        // other views are null-checked by the setters.
        this.confirmButton = layout.findViewWithTag("tip_dialog_content_confirm_btn");

        commonTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When not cancelable, only the buttons close the dialog. A back-press or outside-tap
        // cancel never calls actionListener.onCancel, because no cancel listener is registered.
        commonTipDialog.setCanceledOnTouchOutside(isCancelable);
        commonTipDialog.setCancelable(isCancelable);
        commonTipDialog.setContentView(layout);
        commonTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commonTipDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        commonTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes before notifying, so onCancel runs with the dialog already gone.
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open on confirm unless setAutoDismissDialog was called.
                if (isAutoDismiss) {
                    dismiss();
                }
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

    }

    private RelativeLayout.LayoutParams getRLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    private LinearLayout.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String message) {
        if (this.titleTextView != null) {
            this.titleTextView.setText(message);
        }
    }

    /**
     * The argument is handed to loadUrl, so it is treated as an address to load, not as text to
     * display.
     */
    public void setContent(String message) {
        if (this.contentWebView != null) {
            Log.d("dialog", "1");
            this.contentWebView.loadUrl(message);
        }
    }

    /**
     * Does nothing when the dialog is already visible, so repeated calls do not stack.
     */
    public void show() {
        if (commonTipDialog != null && !commonTipDialog.isShowing()) {
            commonTipDialog.show();
        }
    }

    public void dismiss() {
        try {
        // Skipped when the dialog is hidden or the activity is finishing. Exceptions are logged
        // through MkLog instead of reaching the caller.
        if ((commonTipDialog != null) && commonTipDialog.isShowing()  && !activity.isFinishing()) {
            commonTipDialog.dismiss();
        }} catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    public void setCancelVBtnTxt(String value) {
        if (this.cancelButton != null) {
            this.cancelButton.setText(value);
        }
    }

    public void setConfirmBtnTxt(String value) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(value);
        }
    }

    /**
     * GONE, so the hidden cancel button takes no layout space.
     */
    public void setOnlyShowConfirm() {
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    public void setAutoDismissDialog() {
        this.isAutoDismiss = true;
    }

    public void setTitleGone() {
        if (this.titleLinearLayout != null) {
            this.titleLinearLayout.setVisibility(View.GONE);
        }
    }
}
