/*
 * Holds three process-wide Boolean settings in one instance created when the class loads: the
 * value behind putConfig/getConfig, a gesture pass-through flag and a live-room horizontal scroll
 * flag. Each getter returns the matching field, and each putter overwrites it with no checks, so
 * the last write wins. Every method first asks InstrumentAPI whether $surgeonFlag supports its
 * numbered key ("1" to "7"). When it does, the call goes to surgeon$dispatch, whose result is
 * returned, and the method's own body is skipped.
 */
package com.alibaba.wireless.util.livecore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class EnterWPDataCenter {

    /**
     * Hook that every method checks; the plain field logic runs only when InstrumentAPI.support
     * reports no support for that method's key.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built eagerly, so getInstance needs no lazy null check on its own path.
     */
    private static EnterWPDataCenter instance = new EnterWPDataCenter();
    /**
     * Starts false while the other two flags start true; as boxed Booleans all three accept null,
     * and getters then return null, which throws if a caller unboxes it into boolean.
     */
    private Boolean isEnterWP = false;

    private Boolean enableGesturePassThrough = true;
    private Boolean enableLiveRoomHorizontalScroll = true;

    /**
     * Private, so the static instance is the only one.
     */
    private EnterWPDataCenter() {

    }

    public static EnterWPDataCenter getInstance() {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            return (EnterWPDataCenter) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        return instance;
    }

    public void putConfig(Boolean isEnterWP) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isEnterWP});
            return;
        }

        this.isEnterWP = isEnterWP;
    }

    public void putEnableGesturePassThrough(Boolean enableGesturePassThrough) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, enableGesturePassThrough});
            return;
        }

        this.enableGesturePassThrough = enableGesturePassThrough;
    }

    public void putEnableLiveRoomHorizontalScroll(Boolean enableLiveRoomHorizontalScroll) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, enableLiveRoomHorizontalScroll});
            return;
        }

        this.enableLiveRoomHorizontalScroll = enableLiveRoomHorizontalScroll;
    }

    public Boolean getConfig() {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        return isEnterWP;
    }

    public Boolean getEnableGesturePassThrough() {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        return enableGesturePassThrough;
    }

    public Boolean getEnableLiveRoomHorizontalScroll() {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

        return enableLiveRoomHorizontalScroll;
    }
}
