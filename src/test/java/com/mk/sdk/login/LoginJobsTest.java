/*
 * Robolectric tests of mkLogin and the login screens: auto-login by stored token, one-key login,
 * the two login tabs, the saved-account popup, registration, password recovery, and the contact
 * and privacy pages. The @Before hook clears the current user and the carrier number, and records
 * outcomes into events as "loginSuccess <username>" or "loginFail <msg>". Screens are built
 * directly with Robolectric, often from the Intent the previous screen started. Assertions read
 * toasts, view texts, preferences and the local account store.
 */
package com.mk.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mk.sdk.MkSDK;
import com.mk.sdk.SdkTestBase;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.ui.activity.users.MkContactServerActivity;
import com.mk.sdk.ui.activity.users.MkLoginSelectActivity;
import com.mk.sdk.ui.activity.users.MkLostPwd1Activity;
import com.mk.sdk.ui.activity.users.MkLostPwd2Activity;
import com.mk.sdk.ui.activity.users.MkPrivacyInfoActivity;
import com.mk.sdk.ui.activity.users.MkRegisterActivity;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.tencent.tendinsv.OneKeyLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** mkLogin and the login screens, driven as a game and a player would. */
public class LoginJobsTest extends SdkTestBase {

    @Before
    public void listen() {
        // An empty carrier number means no one-key dialog, so mkLogin goes to a token login or the
        // select screen.
        OneKeyLoginManager.phoneNumber = "";
        // Clearing the current user in the MkSDK singleton keeps one test's login from carrying
        // into the next.
        MkSDK.getInstance().setCurrentUser(null);
        MkSDK.getInstance().setSdkLoginCallback(new MkSDK.IMKSDKLoginCallback() {
            @Override
            public void loginSuccess(MKUser user) {
                events.add("loginSuccess " + user.getUsername());
            }

            @Override
            public void loginFail(String msg) {
                events.add("loginFail " + msg);
            }
        });
    }

    /**
     * Resets toasts, taps the view, then waits for a new toast, so a leftover toast from an
     * earlier step cannot satisfy the wait.
     */
    String tipAfter(Object screen, String name) throws InterruptedException {
        ShadowToast.reset();
        click(screen, name);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the next Intent the game started and checks its target class.
     */
    Intent started(Class<?> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The application shadow tracks popup windows; this returns the one shown most recently.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Picks a code that differs from the one the server sent: 000000, or 111111 if 000000 was the
     * code sent.
     */
    String wrongCode(String phone) {
        return "000000".equals(server.lastCode(phone)) ? "111111" : "000000";
    }

    /**
     * Passes tab as login_select inside the page_bundle extra, the form the register screen uses
     * when starting this screen.
     */
    MkLoginSelectActivity loginSelect(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_select", tab);
        return Robolectric.buildActivity(MkLoginSelectActivity.class,
                new Intent(game, MkLoginSelectActivity.class).putExtra("page_bundle", bundle)).setup().get();
    }

    /** The account tab (0) or the phone tab (1) of a new login screen. */
    View tab(int tab, int index) {
        // The first argument is the login_select value (1 opens the account tab, 2 the phone tab,
        // as registerThenPlay and loginSelectTabs show). The second picks a fragment, where the
        // account fragment is 0 and the phone fragment 1.
        return loginSelect(tab).getFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void autoLoginWithStoredToken() throws Exception {
        init();
        login("player1", "secret1", "");
        // login stored a token, so with the current user cleared, mkLogin logs in with that token
        // without showing any screen.
        MkSDK.getInstance().setCurrentUser(null);
        MkSDK.getInstance().mkLogin(game);
        waitFor(() -> events.contains("loginSuccess player1"));

        MkSDK.getInstance().setCurrentUser(null);
        // A token the server does not know makes auto-login fail: a toast appears, the select
        // screen opens and isAutoLogin is switched off.
        MKSharedPreferencesUtils.setParam(game, "token", "stale");
        ShadowToast.reset();
        MkSDK.getInstance().mkLogin(game);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        started(MkLoginSelectActivity.class);
        assertFalse((boolean) MKSharedPreferencesUtils.getParam(game, "isAutoLogin", true));
    }

    @Test
    public void oneKeyLoginOrLoginScreen() throws Exception {
        init();
        // With no carrier number, mkLogin opens the select screen.
        MkSDK.getInstance().mkLogin(game);
        started(MkLoginSelectActivity.class);

        OneKeyLoginManager.phoneNumber = "13800000001";
        events.clear();
        init();
        MkSDK.getInstance().mkLogin(game);
        Dialog auth = ShadowDialog.getLatestDialog();
        // The dialog's page holds two buttons: child 0 leads to the select screen and child 1 is
        // the one-key login button.
        ViewGroup page = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(0).performClick();
        started(MkLoginSelectActivity.class);
        assertFalse(auth.isShowing());

        MkSDK.getInstance().mkLogin(game);
        auth = ShadowDialog.getLatestDialog();
        page = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        Button login = (Button) page.getChildAt(1);
        assertEquals("本机号码一键登录", login.getText().toString());
        login.performClick();
        // One-key login succeeds with the carrier number as the username and closes the dialog.
        waitFor(() -> events.contains("loginSuccess 13800000001"));
        assertFalse(auth.isShowing());
    }

    @Test
    public void loginSelectTabs() throws Exception {
        // login_select 2 opens with the phone tab shown and the account tab hidden, the phone
        // title in the highlight colour and the account underline hidden.
        MkLoginSelectActivity select = loginSelect(2);
        Fragment account = select.getFragmentManager().getFragments().get(0);
        Fragment phone = select.getFragmentManager().getFragments().get(1);
        int on = select.getColor(select.getResources().getIdentifier("mk_login_s_title1", "color", select.getPackageName()));
        assertTrue(account.isHidden() && !phone.isHidden());
        assertEquals(on, ((TextView) find(select, "mk_login_phone_tv")).getCurrentTextColor());
        assertEquals(View.INVISIBLE, find(select, "mk_login_line1_iv").getVisibility());
        click(select, "mk_login_account_ly");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Switching tabs hides the phone fragment but keeps it added.
        assertTrue(!account.isHidden() && phone.isHidden() && phone.isAdded());
        assertEquals(on, ((TextView) find(select, "mk_login_account_tv")).getCurrentTextColor());
        assertEquals(View.VISIBLE, find(select, "mk_login_line1_iv").getVisibility());
        assertEquals(View.INVISIBLE, find(select, "mk_login_line2_iv").getVisibility());

        // a page rebuilt from saved state (e.g. on rotation) keeps its two tabs, one shown
        select = Robolectric.buildActivity(MkLoginSelectActivity.class, select.getIntent()).setup().recreate().get();
        // Idling runs the fragment transactions queued during recreation; a count of exactly two
        // shows the restore added no duplicate tabs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, select.getFragmentManager().getFragments().size());
        click(select, "mk_login_account_ly");
        assertTrue(!select.getFragmentManager().getFragments().get(0).isHidden()
                && select.getFragmentManager().getFragments().get(1).isHidden());
    }

    @Test
    public void accountTabLogin() throws Exception {
        init();
        server.addAccount("player2", "secret2", "");
        // A saved account prefills the account tab with its name and its stored password.
        MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(game, "player2", "old", 1);
        View tab = tab(1, 0);
        assertEquals("player2", text(tab, "mk_login_account_et"));
        assertEquals("old", text(tab, "mk_login_pwd_et"));
        // With the agreement box unticked, the agreement tip comes before any field check or
        // request.
        assertEquals("请先同意注册协议和隐私政策！", tipAfter(tab, "mk_login_now_ly"));
        click(tab, "mk_login_check_tv");
        assertEquals("密码错误", tipAfter(tab, "mk_login_now_ly"));
        type(tab, "mk_login_pwd_et", "");
        assertEquals("密码不能为空！", tipAfter(tab, "mk_login_now_ly"));
        // With both fields empty the account tip wins, so the account is checked before the
        // password.
        type(tab, "mk_login_account_et", "");
        assertEquals("账号不能为空！", tipAfter(tab, "mk_login_now_ly"));
        type(tab, "mk_login_account_et", "player2");
        type(tab, "mk_login_pwd_et", "secret2");
        click(tab, "mk_login_now_ly");
        waitFor(() -> events.contains("loginSuccess player2"));
        // A successful login closes the screen and stores the user, login type 1, the token and
        // the auto-login flag. It also updates the saved password to the one that worked.
        assertTrue(((Activity) tab.getContext()).isFinishing());
        assertEquals("player2", UsLocalSaveHelper.getInstance().getUsersResponse().getUsername());
        assertEquals(1, UsLocalSaveHelper.getInstance().getLoginType());
        assertEquals(MkSDK.getInstance().getCurrentUser().getToken(), MKSharedPreferencesUtils.getParam(game, "token", ""));
        assertTrue((boolean) MKSharedPreferencesUtils.getParam(game, "isAutoLogin", false));
        assertEquals("secret2", MkSdkJob.getInstance().getMkLocalAccountInfo(game).get(0).getPassword());
        // the next login screen starts from the stored username and password
        assertEquals("secret2", text(tab(1, 0), "mk_login_pwd_et"));
    }

    @Test
    public void autoFilledAccountLogsInWithItsOwnType() throws Exception {
        init();
        server.addAccount("byphone", "pw4", "");
        // An account saved with type 4 keeps that type after logging in from the account tab.
        MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(game, "byphone", "pw4", 4);
        View tab = tab(1, 0);
        click(tab, "mk_login_check_tv");
        click(tab, "mk_login_now_ly");
        waitFor(() -> events.contains("loginSuccess byphone"));
        assertEquals(4, UsLocalSaveHelper.getInstance().getLoginType());
    }

    @Test
    public void savedAccountsPopup() throws Exception {
        init();
        server.addAccount("byphone", "pw2", "");
        MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(game, "first", "pw1", 1);
        // Two saved accounts; the second is stored with type 4.
        MkSdkJob.getInstance().insertOrUpdateDbAccountInfo(game, "byphone", "pw2", 4);
        View tab = tab(1, 0);
        click(tab, "mk_login_popwin_arrow_ly");
        ListView list = (ListView) popup().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // The test does not rely on adapter order, so it finds the row for "first" by its text.
        View row = list.getAdapter().getView(0, null, list);
        if (!"first".equals(text(row, "mk_popwin_account_tv"))) row = list.getAdapter().getView(1, null, list);
        // Deleting a row removes it from the store and shows the popup again with one row.
        click(row, "mk_popwin_clear_im");
        assertEquals(1, MkSdkJob.getInstance().getMkLocalAccountInfo(game).size());
        PopupWindow reshown = popup();
        assertTrue(reshown.isShowing());
        list = (ListView) reshown.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        // Choosing a row closes the popup and fills both fields from that row.
        click(list.getAdapter().getView(0, null, list), "mk_popwin_list_item_content_layout");
        assertFalse(reshown.isShowing());
        assertEquals("byphone", text(tab, "mk_login_account_et"));
        assertEquals("pw2", text(tab, "mk_login_pwd_et"));
        // a saved account of another login type logs in as an account login and keeps its type
        click(tab, "mk_login_check_tv");
        click(tab, "mk_login_now_ly");
        waitFor(() -> events.contains("loginSuccess byphone"));
        assertEquals(4, UsLocalSaveHelper.getInstance().getLoginType());
    }

    @Test
    public void phoneTabLogin() throws Exception {
        init();
        View tab = tab(2, 1);
        // A ten-digit number is rejected locally before any code is sent.
        type(tab, "mk_login_phone_et", "1380000000");
        assertEquals("请填写有效的手机号码！", tipAfter(tab, "mk_login_code_tv"));
        type(tab, "mk_login_phone_et", "13800000002");
        tipAfter(tab, "mk_login_code_tv");
        assertNotNull(server.lastCode("13800000002"));
        // After sending, the button counts down from 59s and cannot be clicked.
        assertEquals("59s再次获取", text(tab, "mk_login_code_tv"));
        assertFalse(find(tab, "mk_login_code_tv").isClickable());
        click(tab, "mk_login_check_tv");
        type(tab, "mk_login_code_et", wrongCode("13800000002"));
        assertEquals("验证码错误", tipAfter(tab, "mk_login_now_ly"));
        type(tab, "mk_login_code_et", server.lastCode("13800000002"));
        click(tab, "mk_login_now_ly");
        waitFor(() -> events.contains("loginSuccess 13800000002"));
        // A new phone tab is prefilled with the number that logged in last.
        assertEquals("13800000002", text(tab(2, 1), "mk_login_phone_et"));
    }

    @Test
    public void registerThenPlay() throws Exception {
        init();
        server.addAccount("taken", "pw", "");
        // The register screen fills in a suggested account name starting with "mk", plus a
        // password, asynchronously.
        Activity register = Robolectric.buildActivity(MkRegisterActivity.class).setup().get();
        waitFor(() -> text(register, "mk_login_account_et").startsWith("mk"));
        String account = text(register, "mk_login_account_et");
        String password = text(register, "mk_login_pwd_et");
        assertEquals("请先同意注册协议和隐私政策！", tipAfter(register, "mk_register_start_ly"));
        click(register, "mk_login_check_tv");
        type(register, "mk_login_account_et", "taken");
        // An account name that already exists on the server is refused with the taken message.
        assertEquals("该账号已被注册", tipAfter(register, "mk_register_start_ly"));
        type(register, "mk_login_account_et", account);
        click(register, "mk_register_start_ly");
        // Registration then shows a dialog with the new account and password and reports the image
        // of them as saved.
        waitFor(() -> find(ShadowDialog.getLatestDialog(), "mk_user_hot_name_tv") != null);
        Dialog hot = ShadowDialog.getLatestDialog();
        assertEquals("账号：" + account, text(hot, "mk_user_hot_name_tv"));
        assertEquals("密码：" + password, text(hot, "mk_user_hot_pwd_tv"));
        assertEquals("图片保存成功！", text(hot, "mk_p_title_tv"));
        // The game hears of the login only when the player taps start in that dialog.
        assertEquals("[initSuccess]", events.toString());
        click(hot, "mk_user_hot_start_ly");
        assertEquals("[initSuccess, loginSuccess " + account + "]", events.toString());
        assertTrue(register.isFinishing());

        Activity other = Robolectric.buildActivity(MkRegisterActivity.class).setup().get();
        click(other, "mk_register_phone_num_ly");
        // The phone-number button opens the select screen on tab 2 and the have-account button on
        // tab 1.
        assertEquals(2, started(MkLoginSelectActivity.class).getBundleExtra("page_bundle").getInt("login_select"));
        click(other, "mk_register_have_account_ly");
        assertEquals(1, started(MkLoginSelectActivity.class).getBundleExtra("page_bundle").getInt("login_select"));
    }

    @Test
    public void lostPassword() throws Exception {
        init();
        server.addAccount("bound", "oldpw", "13900000003");
        server.addAccount("loose", "pw", "");
        // The lost-password link on the account tab starts the first recovery step.
        click(tab(1, 0), "mk_login_lost_tv");
        Activity step1 = Robolectric.buildActivity(MkLostPwd1Activity.class, started(MkLostPwd1Activity.class)).setup().get();
        // Step one refuses an empty account. For an account with no bound phone, it shows a tip
        // and opens the contact screen.
        assertEquals("请先输入您的账号！", tipAfter(step1, "mk_lost_next_ly"));
        type(step1, "mk_lost_account_et", "loose");
        assertEquals("当前账号没有绑定手机号码，请联系客服找回密码！", tipAfter(step1, "mk_lost_next_ly"));
        started(MkContactServerActivity.class);
        // A new step-one screen finishes once it finds the bound account, and it starts step two.
        Activity search = Robolectric.buildActivity(MkLostPwd1Activity.class).setup().get();
        type(search, "mk_lost_account_et", "bound");
        click(search, "mk_lost_next_ly");
        waitFor(search::isFinishing);

        Activity step2 = Robolectric.buildActivity(MkLostPwd2Activity.class, started(MkLostPwd2Activity.class)).setup().get();
        // Step two shows the bound phone masked to its first three and last four digits:
        // 13900000003 becomes 139****0003.
        assertEquals("139****0003", text(step2, "mk_lost_phone_tv"));
        // Step two sends the code by itself when it opens.
        waitFor(() -> server.lastCode("13900000003") != null);
        type(step2, "mk_lost_pwd_et", "newpw");
        type(step2, "mk_lost_code_et", wrongCode("13900000003"));
        assertEquals("验证码错误", tipAfter(step2, "mk_lost_next_ly"));
        type(step2, "mk_lost_code_et", server.lastCode("13900000003"));
        click(step2, "mk_lost_next_ly");
        waitFor(step2::isFinishing);
        // The reset password replaces the stored one for that account.
        assertEquals("bound", MkSdkJob.getInstance().getMkLocalAccountInfo(game).get(0).getAccount());
        assertEquals("newpw", MkSdkJob.getInstance().getMkLocalAccountInfo(game).get(0).getPassword());
        // login asserts that the server accepts the new password.
        login("bound", "newpw", "13900000003");
    }

    @Test
    public void contactService() throws Exception {
        // With no stored contact value the screen shows the no-info text; after init it shows the
        // server's value.
        UsLocalSaveHelper.getInstance().setQqGroup("");
        Activity contact = Robolectric.buildActivity(MkContactServerActivity.class).setup().get();
        assertEquals("客服QQ：暂无信息", text(contact, "mk_lost_qq_tv"));
        init();
        contact = Robolectric.buildActivity(MkContactServerActivity.class).setup().get();
        assertEquals("客服QQ：123456789", text(contact, "mk_lost_qq_tv"));
        // Copying puts the number on the clipboard and confirms with a toast.
        assertEquals("QQ号码已复制！", tipAfter(contact, "mk_lost_copy_tv"));
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(contact, "mk_lost_contact_server");
        Intent join = shadowOf(game).getNextStartedActivity();
        // The join button starts an ACTION_VIEW Intent whose URI ends with the key.
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertTrue(join.getDataString().endsWith("qqkey"));
    }

    @Test
    public void privacyPages() throws Exception {
        init();
        click(tab(1, 0), "mk_login_rule_tv");
        Activity privacy = Robolectric.buildActivity(MkPrivacyInfoActivity.class, started(MkPrivacyInfoActivity.class)).setup().get();
        WebView web = find(privacy, "mk_privacy_info_tv");
        // Each page loads its base URL followed by 1001, the value startInit passes to mkInit. The
        // second title switches the page to MK_USER_URL and shows its underline.
        assertEquals(MkConstant.MK_PRIVACY_URL + "1001", shadowOf(web).getLastLoadedUrl());
        click(privacy, "mk_privacy_title2_tv");
        assertEquals(MkConstant.MK_USER_URL + "1001", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, find(privacy, "mk_privacy_line2_iv").getVisibility());
    }
}
