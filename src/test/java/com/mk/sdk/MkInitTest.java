/*
 * Robolectric tests of the SDK's init call, run against the local platform server that SdkTestBase
 * starts. They check that init reports success, or the server's refusal, to the game callback.
 * They also check that it stores contact data, adds one view to the game's content, and reports
 * the first install, retrying a refused report until the server takes it. Other cases drive the
 * permission screen that init opens when permissions are denied, the forced-update dialog and the
 * request-signing format.
 */
package com.mk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.mk.sdk.models.request.MKBaseRequset;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.biz.MKBizUtils;

import com.welbelix.permission.MkPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MkInitTest extends SdkTestBase {
    /**
     * These are the two permissions SdkTestBase grants before each test; the permission test
     * denies them again.
     */
    private static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = android.Manifest.permission.READ_PHONE_STATE;

    @Test
    public void initStoresContactInfoShowsFloatButtonAndReportsInstall() throws Exception {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The child count is taken before init so that the assertion below can require exactly one
        // added view.
        int views = content.getChildCount();
        init();
        assertEquals("[initSuccess]", events.toString());
        assertEquals(server.qqGroup, UsLocalSaveHelper.getInstance().getQqGroup());
        assertEquals(server.serviceMobile, UsLocalSaveHelper.getInstance().getServiceMobile());
        assertEquals(views + 1, content.getChildCount());
        // The install report runs off the main thread, so waitFor polls until the server has
        // counted it, and then until isFirstRun is cleared.
        waitFor(() -> server.installs == 1);
        waitFor(() -> !(boolean) MKSharedPreferencesUtils.getParam(game, "isFirstRun", true));
    }

    @Test
    public void initAsksForPermissionsFirstAndAnswersOnceWhenPartlyGranted() throws Exception {
        // Denying both permissions makes init open MkPermissionActivity before it contacts the
        // server.
        shadowOf(game.getApplication()).denyPermissions(WRITE, PHONE);
        startInit();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Robolectric records started activities without running them, so the recorded Intent is
        // built into a real MkPermissionActivity here.
        MkPermissionActivity page = Robolectric.buildActivity(MkPermissionActivity.class, intent).setup().get();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(WRITE, PHONE), Arrays.asList(asked));
        // No server call has happened yet, because init is still waiting for the permission
        // answer.
        assertTrue(server.calls.isEmpty());
        // PHONE is granted in the shadow app, and the result reports DENIED for WRITE and GRANTED
        // for PHONE, in the order of asked. That gives a partly granted answer, after which init
        // must still succeed and call the server's init exactly once.
        shadowOf(game.getApplication()).grantPermissions(PHONE);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        waitFor(() -> !events.isEmpty());
        // Idling once more lets any second answer arrive before events is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initSuccess]", events.toString());
        assertEquals(1, Collections.frequency(server.calls, "init"));
    }

    @Test
    public void failedInstallReportIsRetriedUntilTaken() throws Exception {
        // The server refuses the first install report, so isFirstRun stays true until a later
        // retry is accepted.
        server.installFailures = 1;
        init();
        waitFor(() -> server.calls.contains("install"));
        assertTrue((boolean) MKSharedPreferencesUtils.getParam(game, "isFirstRun", true));
        waitFor(() -> {
            // Each poll moves the main looper's clock on by one second, which runs any retry
            // scheduled for later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.installs == 1;
        });
        waitFor(() -> !(boolean) MKSharedPreferencesUtils.getParam(game, "isFirstRun", true));
        // One refused report plus one accepted report makes exactly two install calls.
        assertEquals(2, Collections.frequency(server.calls, "install"));
    }

    @Test
    public void refusedInitReportsTheServersMessage() throws Exception {
        // The server's refusal text reaches initFail unchanged.
        server.initRefusal = "游戏不存在";
        init();
        assertEquals("[initFail 游戏不存在]", events.toString());
    }

    @Test
    public void forcedUpdateShowsTheDialogAndNoSuccessAndGreyOutTurnsGreyOn() throws Exception {
        // Per the test's name, versionStatus 1 is a forced update and greyOut 2 turns the grey
        // display on.
        server.versionStatus = 1;
        server.greyOut = 2;
        startInit();
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("需要更新"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The grey display shows up as a layer on the game's decor view, so its layer type is no
        // longer NONE.
        assertNotEquals(View.LAYER_TYPE_NONE, game.getWindow().getDecorView().getLayerType());
        shadowOf(Looper.getMainLooper()).idle();
        // Under a forced update, init reports neither success nor failure and sends no install
        // report.
        assertTrue(events.isEmpty());
        assertFalse(server.calls.contains("install"));
        // The dialog's negative button closes the game, so the Activity is finishing afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void signSortsKeysAndLeavesNullValuesOut() throws Exception {
        init();
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        // The signature is the MD5 of key=value pairs in ascending key order, with null values
        // left out, followed by the API key. So {b=2, a=1, c=null} gives md5("a=1b=2" + API_KEY).
        RequestParams signed = new MKBaseRequset().getSignWith(params);
        assertTrue(signed.toString().contains("sign=" + MKBizUtils.md5("a=1b=2" + API_KEY)));
    }
}
