/*
 * Keeps integer values by name in an in-memory HashMap behind an eagerly created shared instance.
 * Values last only as long as the process, and a name never set reads back as the given default,
 * or 0.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import java.util.HashMap;
import java.util.Map;

public class PositionStore {
    private static PositionStore mInstance = new PositionStore();
    private Map<String, Integer> mPositionMap;

    public PositionStore() {
        mPositionMap = new HashMap<>();
    }

    public static PositionStore getInstance() {
        return mInstance;
    }

    public void setInt(String name, int value) {
        mPositionMap.put(name, value);
    }

    public int getInt(String name, int defaultValue) {
        if (mPositionMap.containsKey(name)) {
            return mPositionMap.get(name);
        }
        return defaultValue;
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }
}
