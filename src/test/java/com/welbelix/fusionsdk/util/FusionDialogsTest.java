/*
 * Checks the fusion SDK's dialogs and screens under Robolectric. Views are found by their tags in
 * the most recent dialog's window, and each click is checked through the order of entries in the
 * calls log. Other tests cover GameRoleInfoEnum, which sets GameRoleInfo fields from name and text
 * pairs and skips empty text, and BaseActivity and BaseFragment, which build their views from a
 * layout named by a string.
 */
package com.welbelix.fusionsdk.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.inf.ICommonTipDialogCallback;
import com.welbelix.fusionsdk.resource.base.BaseActivity;
import com.welbelix.fusionsdk.resource.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FusionDialogsTest {
    /**
     * Callbacks append tokens here, so a single string comparison checks both which buttons fired
     * and their order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final ICommonTipDialogCallback callback = new ICommonTipDialogCallback() {
        public void onCancel() { calls.append("cancel;"); }
        public void onConfirm() { calls.append("confirm;"); }
    };

    /**
     * Looks only in the latest dialog shown, so it must be called while the intended dialog is the
     * newest one.
     */
    private static View click(String tag) {
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
        v.performClick();
        return v;
    }

    /**
     * Passes a layout name to BaseActivity's two-argument onCreate, which inflates that layout as
     * the content.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle b) { onCreate(b, "mk_game_sdk_tip_dialog_layout"); }
    }

    public static class Part extends BaseFragment {
        @Override
        public void onCreate(Bundle b) { onCreate(b, "mk_game_sdk_update_dialog_layout"); }
    }

    @Test
    public void dialogsOpenAndButtonsCallBack() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTipDialog tip = new CommonTipDialog(game, false, callback);
        tip.setContent("hello");
        tip.show();
        // Confirm is clicked first, and the content text is then read from the same window to
        // check setContent.
        assertEquals("hello", ((TextView) click("tip_dialog_content_confirm_btn").getRootView()
                .findViewWithTag("tip_dialog_content_tv")).getText().toString());
        Dialog tipWindow = ShadowDialog.getLatestDialog();
        click("tip_dialog_content_cancel_btn");
        // After the cancel click the tip dialog is no longer showing.
        assertFalse(tipWindow.isShowing());

        CommonWebDialog web = new CommonWebDialog(game, true, callback);
        web.setConfirmBtnTxt("好的");
        // With auto dismiss set, the confirm click below must close the web dialog.
        web.setAutoDismissDialog();
        web.show();
        Dialog webWindow = ShadowDialog.getLatestDialog();
        assertEquals("好的", ((TextView) click("tip_dialog_content_confirm_btn")).getText().toString());
        assertFalse(webWindow.isShowing());
        // The same web dialog is shown a second time, so its cancel button adds the fourth token.
        web.show();
        click("tip_dialog_content_cancel_btn");
        // The tokens are tip confirm, tip cancel, web confirm and web cancel, in that order.
        assertEquals("confirm;cancel;confirm;cancel;", calls.toString());

        // An empty message still shows the loading dialog.
        DialogUtil.getInstance().showLoadingDialog(game, "");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        DialogUtil.getInstance().dismissLoadingDialog();
        assertFalse(loading.isShowing());

        new GameUpdataDialog(game, false, new GameUpdataDialog.UpdateDialogOnClickLisener() {
            public void onCancel() { calls.append("close;"); }
            public void onDownload() { calls.append("download;"); }
        }).show();
        click("update_dialog_download_btn");
        click("update_dialog_delete_im");
        // Only the end of the log is checked, because the earlier dialog tokens come before these
        // two.
        assertTrue(calls.toString().endsWith("download;close;"));
    }

    @Test
    public void roleInfoFromNamesSkipsEmpty() {
        GameRoleInfo info = new GameRoleInfo();
        String[][] pairs = {{"roleID", "r1"}, {"roleLevel", "12"}, {"serverName", ""}, {"vipLevel", ""}};
        for (String[] p : pairs) {
            // contains is checked first because Enum.valueOf throws IllegalArgumentException for a
            // name that is not in the enum.
            assertTrue(GameRoleInfoEnum.contains(p[0]));
            GameRoleInfoEnum.valueOf(p[0]).setGameRoleInfo(info, p[1]);
        }
        assertEquals("r1", info.getRoleID());
        // The text "12" is stored as the Integer 12.
        assertEquals(Integer.valueOf(12), info.getRoleLevel());
        assertNull(info.getServerName());
        // Empty text leaves serverName and vipLevel null instead of setting them.
        assertNull(info.getVipLevel());
    }

    @Test
    public void screensBuildFromLayoutName() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertNotNull(screen.findViewById(android.R.id.content).findViewWithTag("tip_dialog_content_tv"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Part part = new Part();
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        assertNotNull(part.getView().findViewWithTag("update_dialog_download_btn"));
    }
}
