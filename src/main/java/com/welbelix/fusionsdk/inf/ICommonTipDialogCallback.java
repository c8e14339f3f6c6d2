/*
 * Callbacks for the two buttons of a tip dialog.
 */
package com.welbelix.fusionsdk.inf;

/**
 * 提示框按钮回调
 */
public interface ICommonTipDialogCallback {
    void onCancel();

    void onConfirm();
}
