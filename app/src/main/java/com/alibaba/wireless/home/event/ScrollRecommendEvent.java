/*
 * Message asking for a scroll to a recommendation target, optionally naming a target tab index.
 * The index is kept as a String and is never parsed here. The accessors check the static ISurgeon
 * hook first.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 滚动到推荐MRO
 */
public class ScrollRecommendEvent implements Event {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null when the no-arg constructor is used, so readers must handle a missing index.
     */
    private String targetTabIndex;

    public ScrollRecommendEvent() {
    }

    /**
     * The string is stored as given, without parsing or trimming.
     */
    public ScrollRecommendEvent(String targetTabIndex) {
        this.targetTabIndex = targetTabIndex;
    }

    public String getTargetTabIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return targetTabIndex;
    }

    public void setTargetTabIndex(String targetTabIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, targetTabIndex});
            return;
        }
        this.targetTabIndex = targetTabIndex;
    }
}
