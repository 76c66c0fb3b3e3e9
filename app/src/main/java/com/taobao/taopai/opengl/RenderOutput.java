/*
 * Abstract render target that stores a frame timestamp in nanoseconds and leaves closing, size
 * reporting and size refresh to subclasses.
 */
package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract class RenderOutput implements Closeable {

    /**
     * Sentinel meaning no timestamp is set; new outputs start with it.
     */
    public final static long INVALID_TIMESTAMP = Long.MIN_VALUE;

    private long timestampNanos = INVALID_TIMESTAMP;

    public long getTimestamp() {
        return timestampNanos;
    }

    public void setTimestamp(long value) {
        timestampNanos = value;
    }

    @Override
    public abstract void close();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * on surface size change
     */
    public abstract void onSizeChanged();
}
