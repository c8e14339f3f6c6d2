/*
 * Outcome of a permission request: refused names, granted names, or all granted.
 */
package com.welbelix.permission.inf;

import java.util.List;

public interface IMkPermissionCallback {

    void onRefused(List<String> permissions);

    void onGranted(List<String> permissions);

    void onAllGranted();
}
