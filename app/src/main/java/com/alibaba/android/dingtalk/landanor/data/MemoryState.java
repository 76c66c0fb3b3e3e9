/*
 * Holds whether memory is low and a reason string, with NORMAL as a shared not-low instance whose
 * reason is empty.
 */
package com.alibaba.android.dingtalk.landanor.data;

/**
 * 内存状态
 */
public class MemoryState {
    public static final MemoryState NORMAL;

    static {
        NORMAL = new MemoryState(false, "");
    }

    /**
     * 是否低内存
     */
    private boolean isLowMemory;

    /**
     * 低内存的原因
     */
    String reason;

    public MemoryState(boolean isLowMemory, String reason) {
        this.isLowMemory = isLowMemory;
        this.reason = reason;
    }

    public boolean isLowMemory() {
        return isLowMemory;
    }

    /**
     * Setters change this object in place and return it for chaining, so calling them on NORMAL
     * alters the shared instance every caller sees.
     */
    public MemoryState setLowMemory(boolean isLowMemory) {
        this.isLowMemory = isLowMemory;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public MemoryState setReason(String reason) {
        this.reason = reason;
        return this;
    }
}
