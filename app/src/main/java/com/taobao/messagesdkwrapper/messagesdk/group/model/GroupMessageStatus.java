/*
 * Lists the states a group message can be in, each with a code from 1 to 5, plus a lookup that
 * falls back to Normal.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
/**
 * 群消息状态
 */
public enum GroupMessageStatus {
    /**
     * These codes differ from the Message status codes that GroupMessage converts (0, 1, 2, 11,
     * 13).
     */
    Normal(1),
    Delete(2),
    Revoke(3),
    Sending(4),
    Failed(5);

    private final int value;

    GroupMessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupMessageStatus fromValue(int value) {
        for (GroupMessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return Normal;
    }
}
