/*
 * Per-permission result callbacks for a permission request; cancel and go-to-settings are optional
 * and do nothing by default.
 */
package com.alibaba.wireless.permission;

public interface AcePermissionRequestCallback {
    void onPermissionDisable(String permission);
    void onPermissionSuccess(String permission);
    void onPermissionFail(String permission);
    default void onPermissionCancel(String permission) {}
    default void onPermissionGo2Setting(String permission) {}
}
