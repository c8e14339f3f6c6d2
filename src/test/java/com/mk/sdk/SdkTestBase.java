package com.mk.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.tencent.tendinsv.OneKeyLoginManager;

import standin.PlatformServer;

/**
 * A game Activity and the platform stand-in on loopback, with the SDK pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String API_KEY = "test-api-key";
    protected PlatformServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServerAndGame() throws Exception {
        OneKeyLoginManager.phoneNumber = "";
        server = new PlatformServer(API_KEY);
        System.setProperty("mk.server", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's thread would. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** mkInit as a game calls it, waiting for its answer. */
    protected void init() throws InterruptedException {
        startInit();
        waitFor(() -> !events.isEmpty());
    }

    protected void startInit() {
        MkSDK.getInstance().mkInit(game, 101, 1001, API_KEY, "reyun", "tracking", "0", new MkSDK.IMKSDKInitCallback() {
            @Override
            public void initSuccess() {
                events.add("initSuccess");
            }

            @Override
            public void initFail(String msg) {
                events.add("initFail " + msg);
            }
        });
    }

    /** A player account on the platform, logged in through the account login job. */
    protected void login(String username, String password, String phone) throws InterruptedException {
        server.addAccount(username, password, phone);
        final List<Integer> answer = new ArrayList<>();
        com.mk.sdk.job.MkSdkJob.getInstance().accountLogin(game, username, password, (code, msg, result) -> answer.add(code));
        waitFor(() -> !answer.isEmpty());
        assertTrue("login refused", answer.get(0) == 0);
    }

    /** A view of a screen (an Activity, a Dialog or a View) found by its id name. */
    protected static <T extends View> T find(Object screen, String name) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    protected static String text(Object screen, String name) {
        return ((TextView) find(screen, name)).getText().toString();
    }

    protected static void type(Object screen, String name, String text) {
        ((TextView) find(screen, name)).setText(text);
    }

    /** Taps the view and runs what the tap posted to the main looper. */
    protected static void click(Object screen, String name) {
        find(screen, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
