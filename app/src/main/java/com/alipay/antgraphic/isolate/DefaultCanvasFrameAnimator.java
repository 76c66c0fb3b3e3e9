/*
 * Default frame animator for every CanvasIsolate. It registers itself with native code on
 * construction and runs frame requests through a CanvasVsyncScheduler.
 */
package com.alipay.antgraphic.isolate;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasVsyncScheduler;

public class DefaultCanvasFrameAnimator extends BaseCanvasFrameAnimator {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    private CanvasVsyncScheduler scheduler;

    public DefaultCanvasFrameAnimator() {
        this.nativeHandle = nCreateCanvasFrameAnimator(this);
        this.scheduler = new CanvasVsyncScheduler(null);
    }

    /**
     * Only requests made after the swap go to the new scheduler; this setter does not take the
     * lock that the request method holds.
     */
    public void setCanvasVsynScheduler(CanvasVsyncScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    synchronized public int requestAnimationFrame(Runnable runnable) {
        return scheduler.requestAnimationFrame(runnable);
    }

    @Override
    synchronized public void cancelAnimationFrame(int taskId) {
    }
}
