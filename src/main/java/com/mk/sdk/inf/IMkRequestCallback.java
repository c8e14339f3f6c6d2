package com.mk.sdk.inf;

import java.util.Map;

/**
 * Result of an MkSdkJob request: code 0 is success, any other code a failure with its message.
 */
public interface IMkRequestCallback {
    void onRequestCallback(int code, String msg, Map<String, Object> data);
}
