/*
 * One-method callback handed the array of permissions through cancel.
 */
package com.alibaba.wireless.permission;

public interface PermissionDialogCallback {
    void cancel(String[] permissions);
}
