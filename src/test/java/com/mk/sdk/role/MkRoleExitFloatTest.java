/*
 * Tests role saving with its heartbeat and play-time limit, the exit screen, and the floating
 * button that opens the web center. count reads the server's call log. passMinutes advances the
 * main looper in five-minute steps inside waitFor. open takes the next started intent, checks its
 * target and builds that activity. floatButton treats the last child of the game's content view as
 * the button.
 */
package com.mk.sdk.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mk.sdk.MkSDK;
import com.mk.sdk.SdkTestBase;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.models.biz.output.MKRole;
import com.mk.sdk.ui.activity.other.MKExitActivity;
import com.mk.sdk.ui.activity.users.MKWebCenterActivity;
import com.mk.sdk.ui.activity.users.MkUserCenterActivity;
import com.mk.sdk.utils.UsLocalSaveHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MkRoleExitFloatTest extends SdkTestBase {

    /**
     * Counts how many times the server received the named call, over a copy of its call log.
     */
    private int count(String method) {
        return Collections.frequency(new ArrayList<>(server.calls), method);
    }

    /** Lets five minutes at a time pass on the main looper until the condition holds. */
    private void passMinutes(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void saveRoleReportsItAndHeartbeatsUntilThePlayLimit() throws Exception {
        init();
        login("hero1", "secret1", "");
        MkSDK.getInstance().setSdkLogoutCallback(() -> events.add("logout"));
        MKRole role = new MKRole();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r9");
        role.setRoleName("阿飞");
        role.setRoleLevel(12);
        MkSDK.getInstance().mkSaveRole(game, role);
        // The SDK keeps the same role object that was passed in.
        assertSame(role, MkSDK.getInstance().getRole());
        // Saving a role triggers one role report and one heartbeat right away.
        waitFor(() -> count("reportRole") == 1 && count("onlineHeart") == 1);
        Map<String, String> sent = server.role("hero1");
        assertEquals("s1 一区 r9 阿飞 12", String.join(" ", sent.get("serverId"), sent.get("serverName"),
                sent.get("roleId"), sent.get("roleName"), sent.get("roleLevel")));

        // Under the limit the beat repeats every five minutes.
        passMinutes(() -> count("onlineHeart") >= 2);
        // The beat loop flag stays 1 while the heartbeat repeats.
        assertEquals(1, UsLocalSaveHelper.getInstance().getBeatLoop());

        // Over it: the hint shows, the player is logged out and the beat stops.
        server.playLimitMinutes = 0;
        passMinutes(() -> events.contains("logout"));
        assertEquals("今日游戏时间已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UsLocalSaveHelper.getInstance().getBeatLoop());
        // Logging out for the limit clears the current user's token to "".
        assertEquals("", MkSDK.getInstance().getCurrentUser().getToken());
        // Ten more minutes and a real pause bring no new heartbeats, showing the loop has stopped.
        int beats = count("onlineHeart");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(beats, count("onlineHeart"));
    }

    private <T extends View> T view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    /**
     * Consumes the next started intent, checks that it targets the given screen, then builds and
     * sets up that activity with it.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private View floatButton() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void exitClosesEverythingOrLetsThePlayerStay() throws Exception {
        init();
        ViewGroup content = game.findViewById(android.R.id.content);
        // After init the content view holds one child, the float button.
        assertEquals(1, content.getChildCount());
        floatButton().performClick();
        Activity webCenter = open(game, MKWebCenterActivity.class);
        MkSDK.getInstance().mkExit(game, isContinueGame -> events.add("exit " + isContinueGame));

        MKExitActivity exit = open(game, MKExitActivity.class);
        // The cancel area and the cancel image both close the exit screen and report false,
        // leaving the game and web center open.
        view(exit, "mk_exit_cancel_ly").performClick();
        assertTrue(exit.isFinishing());
        MkSDK.getInstance().mkExit(game, isContinueGame -> events.add("exit " + isContinueGame));
        exit = open(game, MKExitActivity.class);
        view(exit, "mk_exit_cancel_img").performClick();
        assertEquals("[initSuccess, exit false, exit false]", events.toString());
        assertFalse(game.isFinishing() || webCenter.isFinishing());

        // mkExit without a callback still opens the exit screen and adds nothing to events, so the
        // later true result sits at index 3.
        MkSDK.getInstance().mkExit(game);
        open(game, MKExitActivity.class);
        MkSDK.getInstance().mkExit(game, isContinueGame -> events.add("exit " + isContinueGame));
        exit = open(game, MKExitActivity.class);
        // The exit area finishes the exit screen, the game and the web center, and removes the
        // float button.
        view(exit, "mk_exit_ly").performClick();
        assertTrue(exit.isFinishing() && game.isFinishing() && webCenter.isFinishing());
        assertEquals(0, content.getChildCount());
        assertEquals("exit true", events.get(3));
    }

    @Test
    public void floatButtonOpensWebCenterWhoseBridgeOpensUserCenterOrCloses() throws Exception {
        init();
        floatButton().performClick();
        MKWebCenterActivity page = open(game, MKWebCenterActivity.class);
        Object bridge = shadowOf((WebView) view(page, "mk_p_wea_contentview")).getJavascriptInterface("MKWebCenterActivity");
        Method gameCenter = bridge.getClass().getMethod("gameCenter");
        gameCenter.setAccessible(true);
        gameCenter.invoke(bridge);
        // Before login, gameCenter shows a toast and starts nothing.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        login("hero2", "secret2", "");
        View button = floatButton();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // After login, the button sits at top-left with its centre at 70% of the parent's height;
        // for a height of 1000 and a button 100 high, topMargin is 700 - 50 = 650.
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        int height = ((View) button.getParent()).getHeight();
        assertEquals((int) (height * 0.7) - params.height / 2, params.topMargin);

        button.performClick();
        page = open(game, MKWebCenterActivity.class);
        WebView web = view(page, "mk_p_wea_contentview");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/Web/" + MkConstant.MK_WEB_CENTER + "/"));
        bridge = shadowOf(web).getJavascriptInterface("MKWebCenterActivity");
        // The Method taken from the first bridge still works because the new bridge has the same
        // class.
        gameCenter.invoke(bridge);
        assertTrue(page.isFinishing());
        // gameCenter finishes the web page and starts the user center from it.
        open(page, MkUserCenterActivity.class);

        button.performClick();
        page = open(game, MKWebCenterActivity.class);
        bridge = shadowOf((WebView) view(page, "mk_p_wea_contentview")).getJavascriptInterface("MKWebCenterActivity");
        Method closePage = bridge.getClass().getMethod("closePage");
        closePage.setAccessible(true);
        closePage.invoke(bridge);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Hiding detaches the button; showing adds a new one with a click listener.
        MkSDK.getInstance().hideGameFloatView(game);
        assertNull(button.getParent());
        MkSDK.getInstance().showGameFloatView(game);
        assertTrue(floatButton() != button && floatButton().hasOnClickListeners());
    }
}
