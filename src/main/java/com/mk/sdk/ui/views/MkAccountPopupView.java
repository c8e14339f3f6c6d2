/*
 * Builds, but does not show, a popup holding a ListView of saved accounts whose rows come from
 * MkAccountListAdapter. The three listeners are read when events happen, so they may be set before
 * or after makePopupWindow, while contentWidth is read once at creation. Every dismissal,
 * including those after a row pick or a clear, reaches the dismiss listener.
 */
package com.mk.sdk.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mk.sdk.entity.MkSdkLocalAccountInfo;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.ui.adapter.MkAccountListAdapter;

import java.util.ArrayList;

/**
 * Drop-down list of the accounts saved on this device. Picking a row hands it to the item
 * listener; clearing a row deletes that saved account and asks for the list to be shown again.
 */
public class MkAccountPopupView {
    /**
     * Read only when makePopupWindow runs; setContentWidth afterwards leaves an existing popup at
     * its old width.
     */
    private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private IAccountPopUpViewItemOnClickListener itemOnClickListener;
    private IAccountPopUpViewDismissListener dismissListener;
    private IAccountPopUpViewReshowListener reshowListener;

    public interface IAccountPopUpViewItemOnClickListener {
        void onItemClick(MkSdkLocalAccountInfo localAccountInfo);
    }

    public interface IAccountPopUpViewDismissListener {
        void onPopUpViewDismiss();
    }

    public interface IAccountPopUpViewReshowListener {
        void onReshowView(ArrayList<MkSdkLocalAccountInfo> localAccountInfoList);
    }

    public void setContentWidth(int width) {
        this.contentWidth = width;
    }

    public void setUpViewItemOnClickListener(IAccountPopUpViewItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    public void setAccountPopUpViewDismissListener(IAccountPopUpViewDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAccountPopUpViewReshowListener(IAccountPopUpViewReshowListener listener) {
        this.reshowListener = listener;
    }

    public PopupWindow makePopupWindow(final Activity activity, final ArrayList<MkSdkLocalAccountInfo> accountList) {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // Focusable, so the popup takes touches and keys while open; with the transparent
        // background and outside-touchable flag below, a touch outside closes it.
        final PopupWindow popupWindow = new PopupWindow(listView, contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onPopUpViewDismiss();
                }
            }
        });
        listView.setAdapter(new MkAccountListAdapter(activity, accountList, new MkAccountListAdapter.IViewOnClickListener() {
            @Override
            public void onItemClick(MkSdkLocalAccountInfo localAccountInfo) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(localAccountInfo);
                }
                // Runs after the item listener, so that listener sees the popup still open and the
                // dismiss listener fires afterwards.
                popupWindow.dismiss();
            }

            @Override
            public void onClearClick(MkSdkLocalAccountInfo localAccountInfo) {
                // Deletes by the row's account from the local store first, then removes the row
                // from the caller's own list in place, so the list passed in shrinks too.
                MkSdkJob.getInstance().deleteDbAccountInfo(activity, localAccountInfo.getAccount());
                accountList.remove(localAccountInfo);
                popupWindow.dismiss();
                // Runs after dismissal, so the dismiss listener has already fired; it gets the
                // shortened list, which is empty once the last account is cleared.
                if (reshowListener != null) {
                    reshowListener.onReshowView(accountList);
                }
            }
        }));
        return popupWindow;
    }
}
