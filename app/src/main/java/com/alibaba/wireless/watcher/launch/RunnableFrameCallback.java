/*
 * Adapts a Runnable to Choreographer.FrameCallback, running it on doFrame and ignoring the frame
 * time.
 */
package com.alibaba.wireless.watcher.launch;

import android.view.Choreographer;

final class RunnableFrameCallback implements Choreographer.FrameCallback {
    private final Runnable task;

    RunnableFrameCallback(Runnable task) {
        this.task = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        task.run();
    }
}
