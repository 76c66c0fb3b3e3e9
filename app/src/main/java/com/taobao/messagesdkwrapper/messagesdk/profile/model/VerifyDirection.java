/*
 * Gives the two verification directions fixed integer values and maps integers back to constants
 * through a static lookup table.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@Keep
public enum VerifyDirection {

    /**
     * 好友验证的方向：我主动
     */
    FROM_ME(0),

    /**
     * 好友验证的方向：对方主动
     */
    ADD_ME(1);

    /**
     * Filled once in the static block below, after both constants exist.
     */
    private static final Map<Integer, VerifyDirection> sValueToEnumMap = new HashMap<>();
    private final int value;

    VerifyDirection(int value) {
        this.value = value;
    }

    static {
        // 把每一个value和enum映射到map里面
        for (VerifyDirection e : EnumSet.allOf(VerifyDirection.class)) {
            // The map is filled here because the constructor runs before the static map is
            // initialised.
            sValueToEnumMap.put(e.value, e);
        }
    }

    /**
     * Returns FROM_ME for 0 and ADD_ME for 1; any other value, such as 2, returns null.
     */
    public static VerifyDirection forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    public int getValue() {
        return value;
    }
}
