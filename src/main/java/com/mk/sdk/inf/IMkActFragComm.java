/*
 * Declares four screen hooks: one takes a View, one returns a String.
 */
package com.mk.sdk.inf;

import android.view.View;

public interface IMkActFragComm {
    public void initView(View view);
    public String getLayoutName();
    public void loadData();
    public void setViewStyle();
}
