/*
 * Stand-in for org.cocos2dx.lua.AppActivity, the game's entry Activity (host side), which
 * fusion_sdk_config.properties names as game_launch_activity: a plain screen.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        setContentView(game);
    }
}
