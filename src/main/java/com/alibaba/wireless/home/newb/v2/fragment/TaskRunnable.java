package com.alibaba.wireless.home.newb.v2.fragment;

import app.exposure.LoadingLottieManager;
import app.misc2.PermissionUtil2;

import com.alibaba.wireless.workbench.v2.nativecomponent.WorkbenchSwipeViewV2;

/**
 * One Runnable serving several targets; mode selects the action and target is cast to the type
 * that mode expects.
 */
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
        // Mode 0 has its own case; every mode other than 0, 1 and 2 falls to default and treats
        // target as a WorkbenchSwipeViewV2.
        switch (mode) {
            default: {
                WorkbenchSwipeViewV2.handlePendingRefresh((WorkbenchSwipeViewV2)target);
                break;
            }
            case 1: {
                LoadingLottieManager.startLoading((LoadingLottieManager)target);
                break;
            }
            case 2: {
                PermissionUtil2.PermissionCallback callback = (PermissionUtil2.PermissionCallback)target;
                // Only this branch tolerates a null target; the others pass it straight on.
                if (callback != null) {
                    callback.onPermissionDenied();
                }
                break;
            }
            case 0: {
                NewBHomeFragmentV2.runDelayedTask((NewBHomeFragmentV2)target);
            }
        }
    }
}
