/*
 * Tests MkPermissionHandler's runtime permission flow under Robolectric. requestSelfPermission
 * only starts MkPermissionActivity, so request() builds that page from the started intent, and the
 * page then asks the system. answer() sends the system's reply back to the page as an activity
 * result. The callback records refused, granted and all-granted reports in calls, and each test
 * checks their order, any second request and whether the page has finished.
 */
package com.welbelix.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welbelix.permission.constant.PermissionConstant;
import com.welbelix.permission.inf.IMkPermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MkPermissionHandlerTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Callback reports in arrival order, such as "refused[...]" followed by "granted[...]".
     */
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * When requestAgain is true, the page asks a second time for whatever was refused before it
     * reports.
     */
    private MkPermissionActivity request(boolean requestAgain, String... permissions) {
        MkPermissionHandler.getInstance().requestSelfPermission(host, permissions, null, false, requestAgain,
                new IMkPermissionCallback() {
                    public void onRefused(List<String> list) { calls.add("refused" + list); }
                    public void onGranted(List<String> list) { calls.add("granted" + list); }
                    public void onAllGranted() { calls.add("all"); }
                });
        // The handler does not create the page itself, so the test builds it from the intent that
        // the host started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MkPermissionActivity.class, intent).setup().get();
    }

    /** The system's answer to the page's last request: the given permissions are allowed, the rest denied. */
    private void answer(MkPermissionActivity page, String... granted) {
        ShadowActivity.PermissionsRequest req = shadowOf(page).getLastRequestedPermission();
        // Granting through the shadow application makes later permission checks see these
        // permissions as held, matching the results array.
        shadowOf(page.getApplication()).grantPermissions(granted);
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Results follow the order of the requested names. For example, granting PHONE on a
            // request for PHONE and WRITE gives GRANTED followed by DENIED.
            results[i] = Arrays.asList(granted).contains(req.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // delivered as the system does: through the request's activity result, which ends the pending request
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, req.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void oneGrantedOneRefusedReachesCaller() {
        MkPermissionActivity page = request(false, PHONE, WRITE);
        assertArrayEquals(new String[]{PHONE, WRITE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // Nothing is reported until the system answers.
        assertTrue(calls.isEmpty());
        answer(page, PHONE);
        // Refused permissions are reported before granted ones, and onAllGranted is not called
        // because WRITE was refused.
        assertEquals(Arrays.asList("refused[" + WRITE + "]", "granted[" + PHONE + "]"), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void interruptedRequestReportsWhatItAskedAsRefused() {
        MkPermissionActivity page = request(false, PHONE, WRITE);
        // the system answers an interrupted request with no names and no results
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A reply with no data counts every requested permission as refused and leaves the granted
        // list empty.
        assertEquals(Arrays.asList("refused[" + PHONE + ", " + WRITE + "]", "granted[]"), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void allHeldAnswersAtOnceWithoutRequest() {
        shadowOf(host.getApplication()).grantPermissions(PHONE, WRITE);
        MkPermissionActivity page = request(false, PHONE, WRITE);
        // When all permissions are already held, no system request is made, and granted is
        // followed by all.
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertEquals(Arrays.asList("granted[" + PHONE + ", " + WRITE + "]", "all"), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedAreRequestedOnceMoreWhenRequestAgain() {
        MkPermissionActivity page = request(true, PHONE, WRITE);
        // The first answer refuses both permissions.
        answer(page);
        ShadowActivity.PermissionsRequest second = shadowOf(page).getLastRequestedPermission();
        // The second round asks for every refused permission again, under its own request code,
        // and reports nothing yet.
        assertEquals(PermissionConstant.REQUEST_SECOND_PERMISSION_CODE, second.requestCode);
        assertArrayEquals(new String[]{PHONE, WRITE}, second.requestedPermissions);
        assertEquals(new ArrayList<String>(), calls);
        assertFalse(page.isFinishing());
        // Only the second answer decides the outcome: WRITE is granted here and PHONE stays
        // refused.
        answer(page, WRITE);
        assertEquals(Arrays.asList("refused[" + PHONE + "]", "granted[" + WRITE + "]"), calls);
        assertTrue(page.isFinishing());
    }

    @Test
    public void undeclaredPermissionIsNotRequested() {
        MkPermissionActivity page = request(false, Manifest.permission.CAMERA, PHONE);
        // CAMERA is left out of the system request, and only PHONE is asked.
        assertArrayEquals(new String[]{PHONE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }
}
