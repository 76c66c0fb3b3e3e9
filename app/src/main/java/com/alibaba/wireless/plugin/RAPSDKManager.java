/*
 * Keeps one lazily created instance that holds a string map of custom options; callers add entries
 * and read the map back.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class RAPSDKManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * getCustomOptions returns this map itself, so changes made through that reference show up in
     * later reads; HashMap is not synchronized.
     */
    private Map<String, String> sOptions = new HashMap<>();
    /**
     * volatile, so a thread that sees sManager non-null outside the lock also sees a fully built
     * instance.
     */
    private static volatile RAPSDKManager sManager;

    public static RAPSDKManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RAPSDKManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (sManager == null) {
            synchronized (RAPSDKManager.class) {
                if (sManager == null) {
                    sManager = new RAPSDKManager();
                }
            }
        }
        return sManager;
    }

    public void addCustomOptions(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, value});
            return;
        }
        // Putting an existing key replaces its earlier value; HashMap also accepts null keys and
        // values.
        sOptions.put(key, value);
    }

    public Map<String, String> getCustomOptions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return sOptions;
    }
}
