/*
 * Encodes a two-state setting flag as an int: NONE is 0 for not set and ENABLE is 1 for on. A
 * static map provides the reverse lookup.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置标记
 */
@Keep
public enum ConfigFlag {
    NONE(0),//未设置
    ENABLE(1); //开启

    public int getValue() {
        return this.value;
    }

    public static ConfigFlag forValue(int value) {
        // Any code other than 0 or 1 returns null.
        return sValueToEnumMap.get(value);
    }

    private ConfigFlag(int value) {
        this.value = value;
    }

    private final int value;
    // Reverse-lookup map
    private static final Map<Integer, ConfigFlag> sValueToEnumMap = new HashMap<Integer, ConfigFlag>();

    static {
        for (ConfigFlag  e : EnumSet.allOf(ConfigFlag .class)) {
            // If two constants ever shared a code, the later one would replace the earlier one in
            // the map.
            sValueToEnumMap.put(e.getValue(), e);
        }
    }
}
