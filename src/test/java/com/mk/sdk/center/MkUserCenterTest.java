/*
 * Robolectric tests of the user center and the screens it opens: binding a phone, changing or
 * setting a password, real-name verification, contacting service and logging out. Each test runs
 * init, logs an account in on the local server, and moves between screens by taking the Intent the
 * previous screen started and building that Activity by hand. Verification codes are read back
 * from the server. Results are checked in the local account store and on the center after a pause
 * and resume.
 */
package com.mk.sdk.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mk.sdk.MkSDK;
import com.mk.sdk.SdkTestBase;
import com.mk.sdk.entity.MkSdkLocalAccountInfo;
import com.mk.sdk.job.MkSdkJob;
import com.mk.sdk.manager.api.MKUsersManager;
import com.mk.sdk.manager.api.callback.MKCallback;
import com.mk.sdk.ui.activity.users.MKBindPhoneActivity;
import com.mk.sdk.ui.activity.users.MkContactServerActivity;
import com.mk.sdk.ui.activity.users.MkLoginSelectActivity;
import com.mk.sdk.ui.activity.users.MkModifyPwdActivity;
import com.mk.sdk.ui.activity.users.MkSetPwdActivity;
import com.mk.sdk.ui.activity.users.MkUserCenterActivity;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.tencent.tendinsv.OneKeyLoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The user center and the screens it opens, each run from the game's call into MkSDK. */
public class MkUserCenterTest extends SdkTestBase {

    /**
     * Returns the text of the latest toast, or null if none has been shown since the last reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the next Intent started from `from` (each one is consumed once), asserts that it
     * targets cls, and runs that Activity through setup.
     */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Opens the center the way a game does, through MkSDK.mkCenter.
     */
    private ActivityController<MkUserCenterActivity> center() {
        MkSDK.getInstance().mkCenter(game);
        return next(game, MkUserCenterActivity.class);
    }

    /**
     * True if any locally stored account matches both the account name and the password.
     */
    private boolean savedLocally(String account, String password) {
        for (MkSdkLocalAccountInfo info : MkSdkJob.getInstance().getMkLocalAccountInfo(game)) {
            if (info.getAccount().equals(account) && info.getPassword().equals(password)) return true;
        }
        return false;
    }

    @Test
    public void centerOpensOnlyForALoggedInUserAndShowsItsState() throws Exception {
        init();
        // With no current user, mkCenter only shows the not-logged-in toast and starts nothing.
        MkSDK.getInstance().setCurrentUser(null);
        MkSDK.getInstance().mkCenter(game);
        assertEquals("用户未登录", toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        login("cu1", "pw1", "13800000001");
        // Per this test, mkLogout for a logged-in user opens the user center, just as mkCenter
        // does.
        MkSDK.getInstance().mkLogout(game);
        MkUserCenterActivity c = next(game, MkUserCenterActivity.class).get();
        assertEquals("版本号：V4.0.1", text(c, "mk_user_version_tv"));
        // A user with a bound phone sees the change-password label, a bind row that cannot be
        // clicked and a real-name row that can.
        assertEquals("修改密码", text(c, "mk_user_pwd_tv"));
        assertFalse(find(c, "mk_user_bind_ly").isClickable());
        assertTrue(find(c, "mk_user_real_name_ly").isClickable());
        click(c, "mk_user_contact_ly");
        next(c, MkContactServerActivity.class);
        click(c, "mk_user_join_ly");
        // The join row starts an Intent whose URI ends with the encoded parameter k=qqkey, with
        // '=' escaped as %3D.
        assertTrue(shadowOf(c).getNextStartedActivity().getDataString().endsWith("k%3Dqqkey"));
    }

    @Test
    public void bindPhoneChecksTheNumberAndTheCode() throws Exception {
        init();
        // The phone is left empty so that the bind row stays clickable.
        login("cu2", "pw2", "");
        ActivityController<MkUserCenterActivity> cc = center();
        click(cc.get(), "mk_user_bind_ly");
        MKBindPhoneActivity b = next(cc.get(), MKBindPhoneActivity.class).get();
        // A ten-digit number is rejected locally as invalid before any request is sent.
        type(b, "mk_bind_phone_et", "1380000000");
        click(b, "mk_bind_code_tv");
        assertEquals("请填写有效的手机号码！", toast());
        type(b, "mk_bind_phone_et", "13800000002");
        click(b, "mk_bind_code_tv");
        // Sending the code is asynchronous, so waitFor polls the toast until the sent message
        // appears.
        waitFor(() -> "验证码发送成功！".equals(toast()));
        type(b, "mk_login_code_et", "wrong");
        click(b, "mk_bind_action_ly");
        // The server refuses a wrong code, and the bind screen stays open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(b.isFinishing());
        type(b, "mk_login_code_et", server.lastCode("13800000002"));
        click(b, "mk_bind_action_ly");
        waitFor(b::isFinishing);
        assertEquals("13800000002", UsLocalSaveHelper.getInstance().getUsersResponse().getPhoneNumber());
        // After the center is paused and resumed, its bind row is no longer clickable.
        cc.pause().resume();
        assertFalse(find(cc.get(), "mk_user_bind_ly").isClickable());
    }

    @Test
    public void modifyPasswordWithACodeToTheTypedPhone() throws Exception {
        init();
        login("cu3", "old3", "13800000003");
        MkUserCenterActivity c = center().get();
        click(c, "mk_user_pwd_ly");
        MkModifyPwdActivity m = next(c, MkModifyPwdActivity.class).get();
        type(m, "mk_modify_phone_et", "13800000003");
        click(m, "mk_modify_code_tv");
        // The send button turns into a countdown ending in the resend label, which shows that the
        // code went out.
        waitFor(() -> text(m, "mk_modify_code_tv").endsWith("s再次获取"));
        type(m, "mk_modify_code_et", server.lastCode("13800000003"));
        type(m, "mk_modify_pwd_et", "new3");
        click(m, "mk_modify_action_ly");
        waitFor(m::isFinishing);
        // The stored entry is keyed by the phone number, not by the username cu3.
        assertTrue(savedLocally("13800000003", "new3"));
        List<Integer> answer = new ArrayList<>();
        // A login with the new password through the account job shows the server changed it too;
        // code 0 is success.
        MkSdkJob.getInstance().accountLogin(game, "cu3", "new3", (code, msg, result) -> answer.add(code));
        waitFor(() -> !answer.isEmpty());
        assertEquals(0, (int) answer.get(0));
    }

    @Test
    public void setPasswordForAnAccountWithoutOne() throws Exception {
        init();
        String phone = "13800000004";
        List<String> sent = new ArrayList<>();
        // The server sends a code to the phone and the test logs in with it, giving an account
        // reached only by phone, for which the center shows the set-now label.
        MKUsersManager.getVerifyCode(phone, 4, new MKCallback.IMKGetVerifyCodeCallback() {
            public void getVerifyCodeSuccess(String msg) { sent.add(msg); }
            public void managerFail(String error) { sent.add(error); }
        });
        waitFor(() -> !sent.isEmpty());
        List<Integer> answer = new ArrayList<>();
        MkSdkJob.getInstance().phoneNumLogin(game, phone, server.lastCode(phone), (code, msg, result) -> answer.add(code));
        waitFor(() -> !answer.isEmpty());
        ActivityController<MkUserCenterActivity> cc = center();
        assertEquals("立即设置", text(cc.get(), "mk_user_pwd_tv"));
        click(cc.get(), "mk_user_pwd_ly");
        MkSetPwdActivity s = next(cc.get(), MkSetPwdActivity.class).get();
        type(s, "mk_bind_pwd1_et", "set4");
        click(s, "mk_bind_action_ly");
        // Only the first field is filled, so the empty second field triggers the empty-password
        // toast.
        assertEquals("密码不能为空！", toast());
        type(s, "mk_bind_pwd2_et", "set4");
        click(s, "mk_bind_action_ly");
        waitFor(s::isFinishing);
        assertTrue(savedLocally(phone, "set4"));
        // After the refresh the row reads change-password and opens MkModifyPwdActivity instead of
        // MkSetPwdActivity.
        cc.pause().resume();
        assertEquals("修改密码", text(cc.get(), "mk_user_pwd_tv"));
        click(cc.get(), "mk_user_pwd_ly");
        next(cc.get(), MkModifyPwdActivity.class);
    }

    @Test
    public void realNameDialogRefusesBadInputAndKeepsTheServersRefusal() throws Exception {
        init();
        login("cu5", "pw5", "");
        MkUserCenterActivity c = center().get();
        click(c, "mk_user_real_name_ly");
        Dialog d = ShadowDialog.getLatestDialog();
        // Submitting with empty fields is refused locally with the empty-name toast.
        click(d, "mk_real_name_auth_ly");
        assertEquals("真实姓名不能为空！", toast());
        type(d, "mk_real_name_n_et", "张三");
        type(d, "mk_real_name_cd_et", "110101199003070012");
        // The first ID number fails the local validity check; the second, ending in X, passes and
        // the server accepts it.
        click(d, "mk_real_name_auth_ly");
        assertEquals("请填写有效的身份证号码！", toast());
        type(d, "mk_real_name_cd_et", "11010519491231002X");
        click(d, "mk_real_name_auth_ly");
        waitFor(() -> !d.isShowing());
        // Success closes the dialog, records the real-name state and makes the real-name row
        // unclickable.
        assertTrue(UsLocalSaveHelper.getInstance().isRealNameState());
        assertFalse(find(c, "mk_user_real_name_ly").isClickable());

        // A second account submits the same ID number with a lowercase x. The server refuses it as
        // already used, and the dialog stays open.
        login("cu5b", "pw5", "");
        MkUserCenterActivity c2 = center().get();
        click(c2, "mk_user_real_name_ly");
        Dialog d2 = ShadowDialog.getLatestDialog();
        type(d2, "mk_real_name_n_et", "李四");
        type(d2, "mk_real_name_cd_et", "11010519491231002x");
        click(d2, "mk_real_name_auth_ly");
        waitFor(() -> "该身份证已被使用".equals(toast()));
        assertTrue(d2.isShowing());
    }

    @Test
    public void logoutFromTheCenterClearsTheUserAndTellsTheGame() throws Exception {
        OneKeyLoginManager.phoneNumber = "";   // no carrier number: mkLogin opens the select screen
        init();
        login("cu6", "pw6", "");
        // The logout callback writes into events, and the finally block clears it so that it does
        // not carry into later tests.
        MkSDK.getInstance().setSdkLogoutCallback(() -> events.add("logout"));
        try {
            MkUserCenterActivity c = center().get();
            click(c, "mk_user_logout_ly");
            assertTrue(events.contains("logout") && c.isFinishing());
            // Logging out turns auto-login off in preferences, the center then reports no user,
            // and mkLogin opens the login select screen.
            assertFalse((boolean) MKSharedPreferencesUtils.getParam(game, "isAutoLogin", true));
            MkSDK.getInstance().mkCenter(game);
            assertEquals("用户未登录", toast());
            MkSDK.getInstance().mkLogin(game);
            next(game, MkLoginSelectActivity.class);
        } finally {
            MkSDK.getInstance().setSdkLogoutCallback(null);
        }
    }
}
