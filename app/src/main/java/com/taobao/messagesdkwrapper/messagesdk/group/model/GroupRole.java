/*
 * Enumerates member roles with codes 30, 20 and 10, the leader having the highest code.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 群成员角色枚举
@Keep
public enum GroupRole {
    Leader(30),
    Manager(20),
    Member(10);

    private final int value;

    GroupRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupRole fromValue(int value) {
        for (GroupRole role : values()) {
            if (role.value == value) {
                return role;
            }
        }
        // An unrecognized code, for instance 0, resolves to Member.
        return Member;
    }
}
