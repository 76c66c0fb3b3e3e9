/*
 * Enumerates a group's notification setting, normal alerts or mute, with codes 1 and 2 and a
 * reverse lookup.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public enum GroupNotification {
    Notify(1),// 群消息通知
    Mute(2);// 群消息免打扰

    private final int value;

    GroupNotification(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupNotification fromValue(int value) {
        for (GroupNotification notification : values()) {
            if (notification.value == value) {
                return notification;
            }
        }
        // An unknown code resolves to Notify, so lookups never return null.
        return Notify;
    }
}
