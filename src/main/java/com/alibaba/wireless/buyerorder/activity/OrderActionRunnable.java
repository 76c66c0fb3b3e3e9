/*
 * Holds no target and calls one static task by kind. Kind 0 runs the order list's pending task, 1
 * reports the first frame, and any other value runs the workbench activity's deferred init.
 */
package com.alibaba.wireless.buyerorder.activity;

import com.alibaba.wireless.watcher.launch.FirstFrameTracker;
import com.alibaba.wireless.workbench.v2.activity.WorkbenchUpNewActivity;

public final class OrderActionRunnable implements Runnable {
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.runPendingTask();
                return;
            case 1: FirstFrameTracker.reportFirstFrame();
                return;
            default: WorkbenchUpNewActivity.runDeferredInit();
        }
    }

    public OrderActionRunnable(int i3) {
        this.kind = i3;
    }
}
