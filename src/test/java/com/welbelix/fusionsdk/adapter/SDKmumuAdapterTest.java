/*
 * Drives SDKmumuAdapter under Robolectric against the Api stub, and checks what reaches the game
 * through HoolaiSDK.CALLS. Each test gets a fresh Activity, an SDKTankListener on it as the
 * UsLocalSaveHelper listener, a cleared CALLS list, and then onCreate and initSDK, so CALLS always
 * starts with the init result. Login and quit show AlertDialogs, which answer() clicks. Later
 * results are checked by their index after that first entry. Pay orders and role events are read
 * back from the lists kept by the Api singleton.
 */
package com.welbelix.fusionsdk.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Base64;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.data.PayInfo;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.HoolaiSDK;
import org.cocos2dx.lua.SDKTankListener;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKmumuAdapterTest {
    private Activity game;
    /**
     * One adapter per test instance, because JUnit builds a new test object for each test method.
     */
    private final SDKmumuAdapter adapter = new SDKmumuAdapter();

    /**
     * CALLS is cleared before initSDK runs, which is what lets initReachesGame find the init
     * result at index 0.
     */
    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UsLocalSaveHelper.getInstance().setUsListener(new SDKTankListener(game));
        HoolaiSDK.CALLS.clear();
        adapter.onCreate(game, null);
        adapter.initSDK(game);
    }

    /** Presses a button of the channel's latest dialog (login or quit). */
    private static void answer(int which) {
        // The channel's login and quit prompts are built by the stub as AlertDialogs, so the cast
        // holds for both.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // AlertDialog hands the button's listener and the dismiss to the main looper as messages.
        // Idling it lets the answer reach the game before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The positive answer signs in. The stub creates a channel uid the first time and keeps it
     * until logout.
     */
    private void login() {
        adapter.login(game, "");
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void initReachesGame() {
        // The same string that SDKTankListener gives for onInitSuccess("4.0.1"), so init reached
        // the listener as a success.
        assertEquals("onSDKInitResult(4.0.1, 1, true)", HoolaiSDK.CALLS.get(0));
    }

    @Test
    public void loginCancelAndLogout() {
        login();
        String uid = UsLocalSaveHelper.getInstance().getSdkAdapterUid();
        // Only the prefix is compared, because the stub makes a fresh random token for each login.
        assertTrue(HoolaiSDK.CALLS.get(1).startsWith("onLoginSuccess(SDKmumuAdapter, LoginUserInfo{user_id=" + uid + ", token="));
        adapter.login(game, "");
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The stub's cancel code 1 and its message come through unchanged, at index 2 after init
        // and login.
        assertEquals("onLoginFailed(SDKmumuAdapter, 2, 1, 用户取消登录)", HoolaiSDK.CALLS.get(2));
        adapter.logout(game);
        assertEquals("onLoginOut()", HoolaiSDK.CALLS.get(3));
    }

    @Test
    public void payCarriesOrderAndReserved() throws Exception {
        // Signing in first gives the adapter a channel uid, which is then expected in the reserved
        // field.
        login();
        FsOrderInfo order = new FsOrderInfo();
        order.setUsBillNo("B1");
        order.setGoodsName("Gold60");
        order.setPayMoneyLong(600);
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("r9");
        role.setServerID(3);
        adapter.pay(game, order, role, null);
        List<PayInfo> orders = Api.getInstance().getPayOrders();
        // The Api orders list may hold orders from earlier work, so the newest entry is the one
        // this call sent.
        PayInfo sent = orders.get(orders.size() - 1);
        assertEquals("B1", sent.getGameOrderId());
        assertEquals(600, sent.getActualPrice());
        // The reserved field is Base64 text of a JSON object that carries the channel uid, role id
        // and server id.
        JSONObject reserved = new JSONObject(new String(Base64.decode(sent.getReserved(), Base64.DEFAULT)));
        assertEquals(UsLocalSaveHelper.getInstance().getSdkAdapterUid(), reserved.getString("channel_uid"));
        assertEquals("r9", reserved.getString("role_id"));
        assertEquals(3, reserved.getInt("server_id"));
        // Index 2 comes after the init and login entries.
        assertEquals("SDKPaySuccess()", HoolaiSDK.CALLS.get(2));
    }

    @Test
    public void roleEventsAndExit() {
        List<?> events = Api.getInstance().getGameEvents();
        // The events list is emptied first, so indexes 0 to 3 below are the four events sent here.
        events.clear();
        for (int type : new int[]{2, 3, 4, 9}) {
            GameRoleInfo role = new GameRoleInfo();
            role.setDataType(type);
            role.setRoleLevel(1);
            role.setServerID(1);
            role.setVipLevel(0);
            // Type 9 gets an empty power string, and the test still expects a LOGIN_SUCCESS event
            // for it.
            role.setRolePower(type == 9 ? "" : "42");
            adapter.submitGameRoleInfo(game, role);
        }
        // Data types 2, 3, 4 and 9 map in order to create, login, upgrade and login again.
        GameEventType[] expected = {GameEventType.ROLE_CREATE_SUCCESS, GameEventType.LOGIN_SUCCESS,
                GameEventType.ROLE_UPGRADE, GameEventType.LOGIN_SUCCESS};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], Api.getInstance().getGameEvents().get(i).getEventType());
        }
        adapter.exit(game);
        // Cancelling the quit prompt must leave the game activity running.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
    }

    @Test
    public void policyTextHasBoldAndSettingsLinks() {
        assertTrue(adapter.isNeedShowPolicy(game));
        SpannableString text = adapter.setPolicyContent();
        // Exactly one bold StyleSpan covers the characters from 90 to 91.
        assertEquals(1, text.getSpans(90, 91, StyleSpan.class).length);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The second link opens the privacy page by starting an activity whose data is that page's
        // address.
        links[1].onClick(null);
        assertEquals("https://sdk.platform.example/Web/pri/", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void applicationHooksAndSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored application is reset to null, so the assertSame below proves that
        // onProxyCreate set it.
        Api.getInstance().applicationCreate(null);
        new SDKmumuApplication().onProxyCreate(app);
        assertSame(app, Api.getInstance().getApplication());
        SDKmumuSplashActivity splash = Robolectric.buildActivity(SDKmumuSplashActivity.class).setup().get();
        // Waits out SPLASH_MILLIS in BaseSplashActivity, after which onSplashEnd should hand over
        // to AppActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
