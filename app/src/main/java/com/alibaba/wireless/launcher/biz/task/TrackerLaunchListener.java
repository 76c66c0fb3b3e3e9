/*
 * Tells InitLaunchTrackerTask when launch has ended. On the one type and status it watches, it
 * either finishes the task at once or, when the task waits for a landing page, arms a 60-second
 * timeout and starts page listening; finish's once-only guard means only the first of these
 * reports.
 */
package com.alibaba.wireless.launcher.biz.task;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.IAppLaunchListener;

public class TrackerLaunchListener implements IAppLaunchListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Read for waitLanding and used to set the task's timeout runnable.
     */
    final InitLaunchTrackerTask task;

    public TrackerLaunchListener(InitLaunchTrackerTask initLaunchTrackerTask) {
        this.task = initLaunchTrackerTask;
    }

    @Override
    public void onLaunchChanged(int launchType, int launchStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, launchType, launchStatus});
            return;
        }
        // Only launch type 0 with status 4 is acted on; every other combination is ignored.
        if (launchType == 0 && launchStatus == 4) {
            if (this.task.waitLanding) {
                // Wait for the landing page, but finish anyway after the timeout
                this.task.timeOutRunnable = () -> this.task.finish();
                // The runnable is stored on the task before posting, so removeListeners can cancel
                // it if the landing page ends tracking first.
                Handler_.getHandler().postDelayed(this.task.timeOutRunnable, 60000L);
                this.task.listenPage();
                return;
            }
            this.task.finish();
        }
    }
}
