package com.mk.sdk.ui.views;

import android.app.Activity;

/**
 * The mk side's name for the fusion tip dialog; the frame and buttons are those of
 * com.welbelix.fusionsdk.util.CommonTipDialog.
 */
public class CommonTipDialog extends com.welbelix.fusionsdk.util.CommonTipDialog {

    public interface ICommonTipDialogCallback extends com.welbelix.fusionsdk.inf.ICommonTipDialogCallback {
    }

    public CommonTipDialog(Activity activity, boolean isCancelable, ICommonTipDialogCallback actionListener) {
        super(activity, isCancelable, actionListener);
    }

    /**
     * Content shown without the title row, as the permission tips use it.
     */
    public void setContent2(String message) {
        setTitleGone();
        setContent(message);
    }
}
