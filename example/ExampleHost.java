/*
 * Drives the SDK end to end inside one Robolectric test: it starts a PlatformServer, points the
 * SDK at it through the mk.server system property, registers the game callbacks, then runs init,
 * login, role save, pay, the float button, the user center, logout and exit in that order, and
 * last the channel adapter. Each step that starts an SDK screen is followed by open, which takes
 * the next intent started from the game activity and builds that screen; the host then fills in or
 * taps views found by resource name. Steps are kept in order by the answered flag: say sets it
 * from any callback, and waitAnswer blocks until it is set and then clears it. All waiting goes
 * through waitFor, which idles the main looper so posted work and callbacks run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mk.sdk.MkSDK;
import com.mk.sdk.models.biz.MKOrderIdStatusModel;
import com.mk.sdk.models.biz.output.MKOrder;
import com.mk.sdk.models.biz.output.MKRole;
import com.mk.sdk.models.biz.output.MKUser;
import com.mk.sdk.ui.activity.other.MKExitActivity;
import com.mk.sdk.ui.activity.other.MKWebActivity;
import com.mk.sdk.ui.activity.users.MkLoginSelectActivity;
import com.mk.sdk.ui.activity.users.MkUserCenterActivity;
import com.welbelix.fusionsdk.adapter.SDKmumuAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.permission.MkPermissionActivity;

import org.cocos2dx.lua.SDKTankListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/**
 * The example host: a plain game Activity under Robolectric that starts the platform stand-in,
 * points the SDK at it (mk.server) and calls the SDK and the channel adapter as a game does,
 * printing each callback and each screen that opens. Where a screen waits for the player, the
 * host types and taps as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Built through create, start and resume so it can start activities; every SDK screen in this
     * run is started from it, which is why open reads only this activity's started intents.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by say from any game callback and cleared by waitAnswer, so each step waits for a
     * callback that came after it rather than an earlier one.
     */
    private boolean answered;

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer("example-api-key");
        // Set before any SDK call so that the SDK's first request already goes to this server.
        System.setProperty("mk.server", server.url());
        server.addAccount("player1", "secret1", "13900000001");
        MkSDK sdk = MkSDK.getInstance();
        sdk.setSdkLoginCallback(new MkSDK.IMKSDKLoginCallback() {
            public void loginSuccess(MKUser user) { say("game: loginSuccess " + user.getUsername()); }
            public void loginFail(String msg) { say("game: loginFail " + msg); }
        });
        sdk.setSdkLogoutCallback(() -> say("game: logout"));
        sdk.setIMKSDKPayResultCallback(new MkSDK.IMKSDKPayResultCallback() {
            public void onPaySuccess(MKOrderIdStatusModel order) { say("game: onPaySuccess " + order.getOrderId()); }
            public void onPayFailed() { say("game: onPayFailed"); }
        });

        sdk.mkInit(game, 101, 1001, "example-api-key", "reyun-key", "tracking-key", "0", new MkSDK.IMKSDKInitCallback() {
            public void initSuccess() { say("game: initSuccess"); }
            public void initFail(String msg) { say("game: initFail " + msg); }
        });
        // open skips the system's permission page and builds the SDK's permission screen from the
        // intent that started it.
        MkPermissionActivity permissions = open(MkPermissionActivity.class);
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        System.out.println("system: the player allows " + Arrays.toString(asked));
        shadowOf(game.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission comes back granted; for three permissions the result is {0, 0, 0}.
        int[] granted = new int[asked.length];
        // Delivers the result to the request the permission screen started, as if the system page
        // had closed; init's callback follows, and waitAnswer waits for it.
        shadowOf(permissions).receiveResult(shadowOf(permissions).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        waitAnswer();

        sdk.mkLogin(game);
        // The login screen's account tab is its first fragment; its fields are looked up by name
        // inside that fragment's view.
        View tab = open(MkLoginSelectActivity.class).getFragmentManager().getFragments().get(0).getView();
        System.out.println("player: types player1 / secret1, ticks the rules, taps login");
        ((TextView) view(tab, "mk_login_account_et")).setText("player1");
        ((TextView) view(tab, "mk_login_pwd_et")).setText("secret1");
        view(tab, "mk_login_check_tv").performClick();
        view(tab, "mk_login_now_ly").performClick();
        waitAnswer();

        MKRole role = new MKRole();
        role.setServerId("1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("阿飞");
        role.setRoleLevel(10);
        sdk.mkSaveRole(game, role);
        // No game callback is set for a role save, so the host polls the server until it holds a
        // role for player1, for up to ten seconds.
        waitFor(() -> server.role("player1") != null);
        System.out.println("platform: role of player1 " + server.role("player1"));

        MKOrder order = new MKOrder();
        order.setOrderId("game-42");
        order.setTotalFee(600);
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setServerId("1");
        order.setServerName("一区");
        order.setRoleId("r1");
        order.setRoleName("阿飞");
        sdk.mkPay(game, order);
        // open prints the orderString extra after the screen name when the pay intent carries one.
        MKWebActivity pay = open(MKWebActivity.class);
        System.out.println("player: leaves the pay page without paying (order " + server.orderIds() + " stays unpaid)");
        // Takes the object the pay WebView exposes to its page under the name MkH5PayPageBridge,
        // so the host can call what the page's own script would call.
        Object bridge = shadowOf((WebView) view(pay.getWindow().getDecorView(), "mk_p_wea_contentview")).getJavascriptInterface("MkH5PayPageBridge");
        Method closePage = bridge.getClass().getMethod("closePage");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        closePage.setAccessible(true);
        closePage.invoke(bridge);
        // waitAnswer then waits for whichever game callback closing the unpaid page leads to.
        waitAnswer();

        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("player: taps the float button");
        // The float button is taken to be the last child added to the game's content view; the
        // screen its tap starts is printed by open but, given null, not built.
        content.getChildAt(content.getChildCount() - 1).performClick();
        open(null);

        sdk.mkCenter(game);
        MkUserCenterActivity center = open(MkUserCenterActivity.class);
        View root = center.getWindow().getDecorView();
        // Reads two text views of the user center by their resource names.
        System.out.println("user center: " + ((TextView) view(root, "mk_user_version_tv")).getText() + ", " + ((TextView) view(root, "mk_user_pwd_tv")).getText());
        System.out.println("player: taps logout");
        view(root, "mk_user_logout_ly").performClick();
        // Waits for the game's logout callback registered at the start before exit is tried.
        waitAnswer();

        sdk.mkExit(game, isContinueGame -> say("game: exit(" + isContinueGame + ")"));
        MKExitActivity exit = open(MKExitActivity.class);
        System.out.println("player: taps 继续游戏");
        // After mk_exit_cancel_ly is tapped, the exit callback set just above prints the choice it
        // reports, and waitAnswer waits for that line.
        view(exit.getWindow().getDecorView(), "mk_exit_cancel_ly").performClick();
        waitAnswer();

        channelAdapter();
        server.stop();
    }

    /** The fusion framework's part: SDKTankListener as the listener, the adapter driven as the framework does. */
    private void channelAdapter() {
        // Set before the adapter is created and initialised, so its callbacks find a listener.
        UsLocalSaveHelper.getInstance().setUsListener(new SDKTankListener(game));
        SDKmumuAdapter adapter = new SDKmumuAdapter();
        adapter.onCreate(game, null);
        adapter.initSDK(game);
        adapter.login(game, "");
        // login shows an AlertDialog; press taps its positive button and idles the main looper so
        // the work posted by the tap runs.
        press(DialogInterface.BUTTON_POSITIVE, "signs in to the channel");
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(2);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(1);
        role.setServerID(1);
        role.setServerName("S1");
        role.setVipLevel(0);
        role.setRolePower("100");
        adapter.submitGameRoleInfo(game, role);
        FsOrderInfo order = new FsOrderInfo();
        order.setUsBillNo("ORDER-1");
        order.setGoodsId("g60");
        order.setGoodsName("Gold60");
        order.setPayMoneyLong(600);
        order.setUsNotifyUrl("http://127.0.0.1/notify");
        // Pay gets the role submitted just above and null as its last argument.
        adapter.pay(game, order, role, null);
        adapter.exit(game);
        // exit shows a dialog too, answered here with its negative button.
        press(DialogInterface.BUTTON_NEGATIVE, "stays in the game");
        adapter.logout(game);
    }

    private void say(String line) {
        System.out.println(line);
        answered = true;
    }

    /** The next screen the SDK started from the game, printed and, when a class is given, built. */
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent intent;
        // Started intents without a component are system pages, such as the permission request,
        // and are dropped until an SDK screen comes; each pass waits up to ten seconds for the
        // next intent.
        do {
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            intent = shadowOf(game).getNextStartedActivity();
        } while (intent.getComponent() == null); // the system's own pages, e.g. the permission request
        // The orderString extra is appended only when the intent carries one.
        System.out.println("screen: " + intent.getComponent().getShortClassName()
                + (intent.getStringExtra("orderString") == null ? "" : " " + intent.getStringExtra("orderString")));
        // Building with the same intent lets the screen read the extras the SDK put in; with null
        // the screen is only printed, not created.
        return screen == null ? null : Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void waitAnswer() throws InterruptedException {
        // Waits up to ten seconds for any callback, then clears the flag so the next step needs a
        // fresh one.
        waitFor(() -> answered);
        answered = false;
        // A toast the step showed is printed once; reset drops it so the next step prints only its
        // own.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("tip: " + toast);
            ShadowToast.reset();
        }
    }

    private static View view(View root, String id) {
        // IDs are resolved by resource name at run time against the view's own package, so the
        // host needs no compiled R class for the SDK's layouts.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void press(int which, String what) {
        System.out.println("player: " + what);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs what the button's click posted to the main thread before the host goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop ends when the condition holds or after 10000 ms, about a thousand rounds of
        // idle plus a 10 ms sleep; on timeout it returns without an error and the caller goes on.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // Idling the main looper runs the handler work and callbacks the conditions wait on;
            // the sleep gives other threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
