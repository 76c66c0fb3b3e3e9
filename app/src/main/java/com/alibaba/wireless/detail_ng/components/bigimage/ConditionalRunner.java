package com.alibaba.wireless.detail_ng.components.bigimage;

import app.bigimage.VideoHolder;

/**
 * Starts the holder's video when run (MainAdapter posts it 100 ms after attaching the video),
 * but only if the holder is non-null and notify is true.
 */
public final class ConditionalRunner implements Runnable {
    public final VideoHolder callback;
    public final boolean notify;

    public ConditionalRunner(VideoHolder callback, boolean notify) {
        this.callback = callback;
        this.notify = notify;
    }

    /**
     * A false notify makes the runnable a no-op, so it can be posted either way.
     */
    @Override
    public final void run() {
        if (this.callback != null) {
            if (this.notify) {
                this.callback.play();
            }
        }
    }
}
