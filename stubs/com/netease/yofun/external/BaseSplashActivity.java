/*
 * Stand-in for com.netease.yofun.external.BaseSplashActivity (mumu channel SDK): shows the
 * channel's splash for a moment, then calls onSplashEnd; backing out of the splash calls onQuit.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class BaseSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable splashEnd = new Runnable() {
        @Override
        public void run() {
            onSplashEnd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText("MuMu");
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.WHITE);
        splash.setTextColor(Color.BLACK);
        setContentView(splash);
        handler.postDelayed(splashEnd, SPLASH_MILLIS);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(splashEnd);
        onQuit();
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}
