/*
 * Single-method callback reporting a manager call's failure as a message.
 */
package com.mk.sdk.manager.api.callback;

public interface MKFailCallback {
    void managerFail(String error);
}
