/*
 * Enumerates a group's lifecycle state, normal, disbanded or left, coded 1 to 3 with a reverse
 * lookup.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public enum GroupStatus {
    StatusNormal(1), // 正常状态
    Disband(2), // 群已解散
    Quit(3); // 已退出群

    private final int value;

    GroupStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupStatus fromValue(int value) {
        for (GroupStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // An unknown code resolves to StatusNormal.
        return StatusNormal;
    }
}
