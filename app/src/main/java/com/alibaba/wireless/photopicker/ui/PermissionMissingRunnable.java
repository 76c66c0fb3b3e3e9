/*
 * Shows a missing-permission toast; posted to the main handler after storage permission is denied.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.wireless.util.ToastUtils;

public final class PermissionMissingRunnable implements Runnable {

    PermissionMissingRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showToastSafe(0, "缺少必要权限", false);
    }
}
