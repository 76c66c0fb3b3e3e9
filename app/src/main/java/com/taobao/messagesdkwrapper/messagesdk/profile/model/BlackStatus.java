/*
 * Gives a blacklist entry's state an int code, NORMAL 0 and DELETED 1. getValue converts a
 * constant to its code and forValue converts a code back.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单状态
 */
@Keep
public enum BlackStatus {
    NORMAL(0),
    DELETED(1);

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown code, such as 2, gives null rather than an exception.
     */
    public static BlackStatus forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private BlackStatus(int value) {
        this.value = value;
    }

    private final int value;
    // Reverse-lookup map
    private static final Map<Integer, BlackStatus> sValueToEnumMap = new HashMap<Integer, BlackStatus>();

    static {
        // The static block runs after the constants are created, so every constant is in the map
        // before forValue can be called.
        for (BlackStatus e : EnumSet.allOf(BlackStatus.class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }
}
