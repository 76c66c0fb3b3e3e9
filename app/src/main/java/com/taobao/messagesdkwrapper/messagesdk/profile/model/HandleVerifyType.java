/*
 * Lists how a relation verification request is handled, each with an int code: NORMAL 0, AGREE 1,
 * DISAGREE 3 and DELETE 4. getValue and forValue convert in each direction.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 关系验证的处理类型
 */
@Keep
public enum HandleVerifyType {
    NORMAL(0),//默认值，未处理
    AGREE(1), //同意
    DISAGREE(3), //拒绝
    DELETE(4); //从列表中删除

    public int getValue() {
        return this.value;
    }
    /**
     * The codes are not contiguous, so forValue(2) returns null, as does any code outside 0, 1, 3
     * and 4.
     */
    public static HandleVerifyType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private HandleVerifyType(int value) {
        this.value = value;
    }

    private final int value;
    // Reverse-lookup map
    private static final Map<Integer, HandleVerifyType> sValueToEnumMap = new HashMap<Integer, HandleVerifyType>();

    static {
        for (HandleVerifyType  e : EnumSet.allOf(HandleVerifyType .class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }
}
