package com.alibaba.wireless.permission;

/**
 * Outcome callbacks for a permission request, each one given the permission it concerns.
 */
public interface AcePermissionRequestCallback {
    void onPermissionDisable(String permission);
    void onPermissionSuccess(String permission);
    void onPermissionFail(String permission);
    void onPermissionCancel(String permission);
    void onPermissionGo2Setting(String permission);
}
