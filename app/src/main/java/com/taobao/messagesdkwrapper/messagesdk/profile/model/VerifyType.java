/*
 * Gives the three verification types fixed integer values 0 to 2 and converts integers back to
 * constants through a static lookup table.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@Keep
public enum VerifyType {

    /**
     * 直接通过，无需验证
     */
    DIRECT(0),

    /**
     * 需要验证
     */
    VERIFY(1),

    /**
     * 禁用
     */
    DISABLE(2);

    /**
     * Holds one entry per constant, filled by the static block after all constants are built.
     */
    private static final Map<Integer, VerifyType> sValueToEnumMap = new HashMap<>();
    private final int value;

    VerifyType(int value) {
        this.value = value;
    }

    static {
        // 把每一个value和enum映射到map里面
        for (VerifyType e : EnumSet.allOf(VerifyType.class)) {
            // Keys are boxed ints, so lookups rely on Integer equality.
            sValueToEnumMap.put(e.value, e);
        }
    }

    /**
     * For example, 1 yields VERIFY, while 3 or -1 yields null, so callers must handle a null
     * result.
     */
    public static VerifyType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    public int getValue() {
        return value;
    }
}
