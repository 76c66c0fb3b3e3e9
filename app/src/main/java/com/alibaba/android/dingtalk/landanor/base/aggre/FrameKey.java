/*
 * Wraps the aggregation key string that classify builds for one stack frame.
 */
package com.alibaba.android.dingtalk.landanor.base.aggre;

public final class FrameKey {
    public final String value;

    public FrameKey(String value) {
        this.value = value;
    }

    /**
     * EMPTY and BOTTOM hold the same string, so only reference identity tells them apart.
     */
    public static final FrameKey EMPTY = new FrameKey("");
    public static final FrameKey BOTTOM = new FrameKey("");
}
