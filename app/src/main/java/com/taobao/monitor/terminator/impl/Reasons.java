/*
 * Holder of two reason maps, a simple one and a complex one, set once at construction and attached
 * to a Stage.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class Reasons {

    private final Map<String, Object> mSimpleReasons;

    private final Map<String, ?> mComplexReasons;

    /**
     * Both maps are kept by reference, not copied, and may be null.
     */
    public Reasons(Map<String, Object> simpleReason, Map<String, ?> complexReason) {
        this.mSimpleReasons = simpleReason;
        this.mComplexReasons = complexReason;
    }

    public Map<String, ?> getComplexReasons() {
        return mComplexReasons;
    }

    public Map<String, Object> getSimpleReasons() {
        return mSimpleReasons;
    }

}
