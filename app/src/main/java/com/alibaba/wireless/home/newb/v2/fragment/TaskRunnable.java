/*
 * Runnable that picks its action by mode and uses target as that action's argument. Mode 2 reports
 * a denied permission to a PermissionCallback. Any other mode does nothing.
 */
package com.alibaba.wireless.home.newb.v2.fragment;

import app.misc2.PermissionUtil2;

import com.alibaba.wireless.workbench.v2.nativecomponent.WorkbenchSwipeViewV2;

public final class TaskRunnable
implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        // The modes that no caller selects were dropped.
        switch (mode) {
            case 2: {
                // A non-null target of another type fails this cast with a ClassCastException, so
                // mode 2 must be paired with a PermissionCallback.
                PermissionUtil2.PermissionCallback callback = (PermissionUtil2.PermissionCallback)target;
                // This branch tolerates a null target.
                if (callback != null) {
                    callback.onPermissionDenied();
                }
                break;
            }
        }
    }
}
