/*
 * Builds a no-title tip dialog with a title, scrollable body text and cancel/confirm buttons, from
 * a layout loaded by name through CustomResourceMgmt. The constructor finds views by tag, sets a
 * transparent, undimmed, fullscreen window, and wires the buttons to an ICommonTipDialogCallback.
 * Callers then fill text and hide parts through the setters before calling show(). setContent
 * posts a pass that resizes the content box once the text's line count is known. Cancel always
 * closes the dialog, while confirm closes it only after setAutoDismissDialog.
 */
package com.welbelix.fusionsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelix.fusionsdk.inf.ICommonTipDialogCallback;
import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;

public class CommonTipDialog {
    private Dialog commonTipDialog;
    private Activity activity;
    private TextView contentTextView;
    private LinearLayout contentLinearLayout;
    private LinearLayout titleLinearLayout;
    private TextView titleTextView;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout tvLinearLayout;
    /**
     * The confirm handler reads this at click time, so setAutoDismissDialog takes effect even
     * after construction. While it is false, closing after confirm is left to the caller.
     */
    private boolean isAutoDismiss = false;

    public CommonTipDialog(Activity activity, boolean isCancelable, final ICommonTipDialogCallback actionListener) {
        this.activity = activity;
        commonTipDialog = new Dialog(activity);
        View layout = CustomResourceMgmt.getInstance(activity).getLayout("mk_game_sdk_tip_dialog_layout");
        // Views are found by tag, and a missing tag yields null. Both buttons are dereferenced
        // below without a check, so the layout must carry their tags; the other views are
        // null-checked in the setters.
        this.contentLinearLayout = layout.findViewWithTag("tip_dialog_content_ly");
        this.titleLinearLayout = layout.findViewWithTag("tip_dialog_title_rl");
        this.tvLinearLayout = layout.findViewWithTag("tip_dialog_tv_ly");
        this.titleTextView = layout.findViewWithTag("tip_dialog_title_tv");
        this.contentTextView = layout.findViewWithTag("tip_dialog_content_tv");
        this.cancelButton = layout.findViewWithTag("tip_dialog_content_cancel_btn");
        this.confirmButton = layout.findViewWithTag("tip_dialog_content_confirm_btn");
        commonTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With isCancelable false, neither back nor an outside tap closes the dialog. No cancel
        // listener is registered, so such a cancel never reaches actionListener.onCancel; only the
        // cancel button does.
        commonTipDialog.setCanceledOnTouchOutside(isCancelable);
        commonTipDialog.setCancelable(isCancelable);
        commonTipDialog.setContentView(layout);
        // The transparent window background lets the layout's own drawable define the visible
        // shape. Clearing the dim flag leaves the screen behind undarkened, and the fullscreen
        // flag hides the status bar while the dialog shows.
        commonTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commonTipDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        commonTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets the body text scroll when it is taller than its view.
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the callback, so anything onCancel shows appears after this
                // dialog is gone.
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAutoDismiss) {
                    dismiss();
                }
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

    }

    @SuppressLint("WrongConstant")
    private void resetLayout() {
        try {
            // Posted because getLineCount only reflects the new text after layout; read right
            // after setText, it can still be 0.
            contentTextView.post(new Runnable() {
                @Override
                public void run() {
                    //获取实际行数
                    //按行数修改布局
                    int lineCount = contentTextView.getLineCount();
                    int contentWidth = 320;
                    if (contentTextView.getText().toString().length() <= 10) {
                        contentWidth = PixValue.dip.valueOf(200);
                    }
                    // With up to four lines, the content box gets a 320dp width and wrapped
                    // height. The text box also loses its weight, so it wraps its text instead of
                    // stretching. With five or more lines the inflated layout is left as is.
                    if (lineCount <= 4) {
                        contentWidth = PixValue.dip.valueOf(320);
                        RelativeLayout.LayoutParams contentParams = getRLayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        contentLinearLayout.setLayoutParams(contentParams);
                        LinearLayout.LayoutParams textBoxParams = getLayoutParams();
                        textBoxParams.weight = 0;
                        tvLinearLayout.setLayoutParams(textBoxParams);

                        // A one-line text is also centered: for example "OK" gives lineCount 1, a
                        // 320dp box and centered text.
                        if (lineCount == 1) {
                            contentTextView.setGravity(Gravity.CENTER);
                            return;
                        }
                    }
                }
            });
        } catch (Exception e) {
            MkLog.e(e.getMessage(), e);
        }
    }

    private RelativeLayout.LayoutParams getRLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Full-width, wrap-height params; resetLayout takes a fresh instance and sets its weight to 0.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String message) {
        if (this.titleTextView != null) {
            this.titleTextView.setText(message);
        }
    }

    /**
     * Each call re-runs resetLayout against the new text after it is laid out.
     */
    public void setContent(String message) {
        if (this.contentTextView != null) {
            this.contentTextView.setText(message);
            resetLayout();
        }
    }

    /**
     * Centers the text whatever its line count, whereas resetLayout centers only one-line text.
     */
    public void setContentCenter() {
        if (this.contentTextView != null) {
            this.contentTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * A dialog that is already visible is not shown again.
     */
    public void show() {
        if (commonTipDialog != null && !commonTipDialog.isShowing()) {
            commonTipDialog.show();
        }
    }

    public void dismiss() {
        try {
            // Skipped while the dialog is hidden or the activity is finishing. Any exception from
            // dismiss is logged rather than thrown into the click handler.
            if ((commonTipDialog != null) && commonTipDialog.isShowing() && !activity.isFinishing()) {
                commonTipDialog.dismiss();
            }
        } catch (Exception e) {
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
     * GONE rather than INVISIBLE, so the cancel button takes no space in the layout.
     */
    public void setOnlyShowConfirm() {
        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * A one-way switch: nothing turns auto-dismiss back off.
     */
    public void setAutoDismissDialog() {
        this.isAutoDismiss = true;
    }

    public void setTitleGone() {
        if (this.titleLinearLayout != null) {
            this.titleLinearLayout.setVisibility(View.GONE);
        }
    }
}
