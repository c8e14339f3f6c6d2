/*
 * Hooks through which a channel runs its own code at each stage of the game Application.
 */
package com.welbelix.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道在游戏 Application 各阶段需要执行的代码
 */
public interface IApplicationListener {
    void onProxyCreate(Application mainApp);

    /**
     * Receives the base Context at attach time, which comes before onProxyCreate in the
     * Application lifecycle.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration cfg);

    void onTerminate();
}
