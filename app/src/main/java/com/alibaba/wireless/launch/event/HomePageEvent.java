/*
 * Event carrying one reverseAnimation flag, set at construction and readable or replaceable later;
 * both accessors defer to the ISurgeon dispatch when InstrumentAPI.support accepts their id.
 */
package com.alibaba.wireless.launch.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class HomePageEvent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Package-private, so same-package code can read or write it directly without the accessors'
     * dispatch check.
     */
    boolean reverseAnimation;

    public HomePageEvent(boolean animation) {
        reverseAnimation = animation;
    }

    public boolean isReverseAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return reverseAnimation;
    }

    public void setReverseAnimation(boolean reverseAnimation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, reverseAnimation});
            return;
        }

        this.reverseAnimation = reverseAnimation;
    }
}
