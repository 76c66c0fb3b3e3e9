/*
 * Runs one of two launch actions chosen by an integer given at construction.
 */
package com.alibaba.wireless.guess.component;

import com.alibaba.wireless.launcher.biz.task.InitLandingTrackerTask;
import com.alibaba.wireless.util.HomeSecondRenderNotifier;

public final class LaunchTaskRunnable implements Runnable {
    public final int taskType;

    public LaunchTaskRunnable(final int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        // Only 0 triggers the second-render dispatch; every other value, negative ones included,
        // finishes the landing tracker on timeout.
        switch (taskType) {
            case 0:
                HomeSecondRenderNotifier.getInstance().dispatchHomeSecondRender();
                break;
            default:
                InitLandingTrackerTask.finishOnTimeout();
                break;
        }

    }
}
