/*
 * Enumerates whether a group is hidden or shown, coded 1 and 2, with a reverse lookup.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public enum GroupShowType {
    Hide(1), // 隐藏
    Show(2);// 显示

    private final int value;

    GroupShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupShowType fromValue(int value) {
        for (GroupShowType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown code falls back to Show, which is the second constant, not the first.
        return Show;
    }
}
