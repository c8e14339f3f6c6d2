package com.mk.sdk.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.mk.sdk.ui.activity.users.MKWebCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSDKFloatViewTest {

    @Test
    public void buttonOverGameOpensWebCenterAndDestroyRemovesIt() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();

        GameSDKFloatView.getInstance().createGameSDKFloatView(game);
        GameSDKFloatView.getInstance().showGameSDKFloatView(0, 0.7, true);
        assertEquals(before + 1, content.getChildCount());

        content.getChildAt(before).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MKWebCenterActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("orderString").startsWith("http"));

        GameSDKFloatView.getInstance().destroyFloatView();
        assertEquals(before, content.getChildCount());
    }
}
