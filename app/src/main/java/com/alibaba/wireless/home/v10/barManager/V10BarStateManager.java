/*
 * Keeps a shared table from a position number to a bar state, REFRESH or BACK_TO_TOP. getInstance
 * hands out one holder-created instance, and getFragmentState and setState read and write its map,
 * in which positions 0 to 2 start as REFRESH. The map is a plain HashMap with no locking, and
 * every method can be diverted to the static hook instead.
 */
package com.alibaba.wireless.home.v10.barManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * 管理碎片能力的
 */
public class V10BarStateManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A position never set returns null from getFragmentState, for example position 3 on a new
     * instance.
     */
    private HashMap<Integer, V10BarState> v10BarStates = new HashMap<>();

    /**
     * 记录覆盖层的状态
     */
    public enum V10BarState {
        /**
         * 非置顶
         */
        REFRESH,
        /**
         * 置顶
         */
        BACK_TO_TOP
    }

    /**
     * The constructor is public, so each new instance gets its own map; only getInstance returns
     * the shared one.
     */
    public V10BarStateManager() {
        v10BarStates.put(0, V10BarState.REFRESH);
        v10BarStates.put(1, V10BarState.REFRESH);
        v10BarStates.put(2, V10BarState.REFRESH);
    }

    public static V10BarStateManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (V10BarStateManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return V10BarManagerHolder.single;
    }

    public static class V10BarManagerHolder {
        /**
         * Built when the holder class first initializes, which happens on the first getInstance
         * call that reaches it, with the JVM's class-init locking.
         */
        private static final V10BarStateManager single = new V10BarStateManager();

        private V10BarManagerHolder() {}
    }

    public V10BarState getFragmentState(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (V10BarState) surgeon.surgeon$dispatch("3", new Object[]{this, position});
        }
        return v10BarStates.get(position);
    }

    public void setState(int position, V10BarState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, position, state});
            return;
        }
        // Overwrites or adds the key: after setState(5, BACK_TO_TOP), getFragmentState(5) returns
        // BACK_TO_TOP.
        v10BarStates.put(position, state);
    }
}
