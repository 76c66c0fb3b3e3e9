package com.alibaba.wireless.util;

/** Set once the home page has rendered a second time (its data after the cache), for the app's life. */
public final class SecondRenderFlag {

    private static final SecondRenderFlag INSTANCE = new SecondRenderFlag();

    private volatile boolean done;

    private SecondRenderFlag() {
    }

    public static SecondRenderFlag getInstance() {
        return INSTANCE;
    }

    public void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
