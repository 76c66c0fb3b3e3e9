/*
 * Adapts the downloader's ThreadExecutor interface to Coordinator tasks. Immediate tasks are
 * tagged by whether they are serial. Delayed tasks are gated by one field, so only one can be
 * pending at a time.
 */
package com.alibaba.wireless.share.screenshare;

import com.taobao.android.task.Coordinator;
import com.taobao.downloader.adpater.ThreadExecutor;

public class ThreadImpl implements ThreadExecutor {

    @Override
    public void execute(final Runnable runnable, boolean serial) {
        // Serial tasks get the tag "download_sdk_user" and others get "download_sdk".
        String type = "download_sdk";
        if (serial) {
            type = type + "_user";
        }
        Coordinator.postTask(new Coordinator.TaggedRunnable(type) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * Holds the pending delayed task and is null when none is pending.
     */
    Runnable runnable;

    @Override
    public void postDelayed(final Runnable task, long delay) {
        // While a delayed task is pending, further calls are dropped and not queued.
        if (runnable == null) {
            runnable = task;
            Coordinator.postTask(new Coordinator.TaggedRunnable("download-sdk") {
                @Override
                public void run() {
                    task.run();
                    // Clearing the field after the task runs lets the next postDelayed call
                    // schedule again.
                    ThreadImpl.this.runnable = null;
                }
            }
                    , (int) delay);
        }
    }
}
