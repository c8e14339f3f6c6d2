/*
 * Forwards the host Application's create and attach-base-context steps to the channel Api, and
 * ignores configuration changes and termination. onProxyAttachBaseContext casts its Context to
 * Application, so the context passed in must be one.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.welbelix.fusionsdk.inf.IApplicationListener;
import com.netease.yofun.external.Api;

public class SDKmumuApplication implements IApplicationListener{
    @Override
    public void onProxyCreate(Application mainApp) {
        Api.getInstance().applicationCreate(mainApp);
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Api.getInstance().applicationAttach((Application)base);
    }
    @Override
    public void onProxyConfigurationChanged(Configuration cfg) {
    }

    @Override
    public void onTerminate() {

    }
}
