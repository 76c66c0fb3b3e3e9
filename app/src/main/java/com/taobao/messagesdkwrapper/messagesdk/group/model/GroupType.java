/*
 * Enumerates the kinds of group with codes 1 to 3 and a lookup from code back to constant.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public enum GroupType {
    BusinessGroup(1), // 业务群
    NormalGroup(2), // 普通群组
    SameBusinessUnitGroup(3);// 同商业单元群组

    private final int value;

    GroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupType fromValue(int value) {
        for (GroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown code resolves to BusinessGroup, the first constant.
        return BusinessGroup;
    }
}
