/*
 * Creates Key instances that record this group as their owner; the group holds no other state.
 */
package com.alibaba.wireless.video.base;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public final class KeyGroup implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each call returns a new Key, so defining the same name twice gives two keys that MapData
     * stores as separate entries.
     */
    public <T> Key<T> define(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Key) surgeon.surgeon$dispatch("1", new Object[]{this, key});
        }
        return new Key<>(this, key);
    }
}
