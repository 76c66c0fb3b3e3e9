/*
 * Package-private callback with separate no-argument methods for success and failure.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

/**
 * 权限监听
 */

interface PermissionListener {
    void onSuccess();
    void onFail();
}
