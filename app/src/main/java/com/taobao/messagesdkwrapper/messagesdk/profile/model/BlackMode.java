/*
 * Lists the four blacklist directions between a shop and a person. Each has a fixed int code from
 * 1 to 4, and forValue maps a code back to its constant through a map filled once when the class
 * loads.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *黑名单关系
 */
@Keep
//关系类型
public enum BlackMode {
    SHOP_TO_PERSON(1),//企业拉黑个人
    SHOP_TO_SHOP(2), //企业拉黑企业
    PERSON_TO_PERSON(3), //个人拉黑个人
    PERSON_TO_SHOP(4); //个人拉黑企业

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code without a constant, such as 0 or 5, so callers must check the
     * result.
     */
    public static BlackMode forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private BlackMode(int value) {
        this.value = value;
    }

    private final int value;
    // Reverse-lookup map
    private static final Map<Integer, BlackMode> sValueToEnumMap = new HashMap<Integer, BlackMode>();

    static {
        for (BlackMode  e : EnumSet.allOf(BlackMode .class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }
}
