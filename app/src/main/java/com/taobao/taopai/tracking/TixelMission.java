/*
 * Declares an abstract contract for usability tracking: boolean switches for debug statistics and
 * face and compositor collectors, start and end markers per action, and commit calls. Every method
 * is abstract, so implementations supply all behavior and state.
 */
package com.taobao.taopai.tracking;

import java.util.Map;

/**
 * Records per-action start/end usability events; functionEnd pairs with functionStart by action
 * name.
 */
public abstract class TixelMission {
    public abstract void setDebugStatistics(boolean debugStatistics);

    public abstract void setNeedFaceCollector(boolean needFaceCollector);

    public abstract void setNeedCompositorCollector(boolean needCompositorCollector);

    public abstract void functionStart(String action);

    public abstract void functionEnd(String action);

    public abstract void functionEnd(String action, Map<String, Object> info);

    /**
     * The end overloads add a success status, a throwable and an info map in any combination.
     */
    public abstract void functionEnd(String action, boolean status, Throwable throwable);

    public abstract void functionEnd(
        String action, boolean status, Throwable throwable, Map<String, Object> info
    );

    public abstract void commit(String action);

    /**
     * The time value is a String whose format no code here defines.
     */
    public abstract void commit(String action, String time);

    /**
     * Empty nested type with no members.
     */
    public static class Error {}
}
