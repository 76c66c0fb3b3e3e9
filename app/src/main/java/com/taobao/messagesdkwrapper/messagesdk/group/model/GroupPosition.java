/*
 * Enumerates whether a group sits in its regular place or is pinned to the top, with codes 1 and
 * 2.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 群置顶配置 内容
@Keep
public enum GroupPosition {
    PosNormal(1),// 常规状态
    Top(2);// 置顶

    private final int value;

    GroupPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupPosition fromValue(int value) {
        for (GroupPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        // An unknown code resolves to PosNormal.
        return PosNormal;
    }
}
