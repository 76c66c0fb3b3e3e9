/*
 * Holds a request to change one group's notification setting. The defaults are group 0 and Notify,
 * so the setting is non-null from construction on.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 群免打扰配置参数
@Keep
public class GroupNotificationParam {
    public long groupId; // 群 id
    public GroupNotification muteNotification; // 群消息免打扰配置标记

    public GroupNotificationParam() {
        this.groupId = 0;
        this.muteNotification = GroupNotification.Notify;
    }

    @Override
    public String toString() {
        return "GroupNotificationParam{" + "groupId=" + groupId +
                ", muteNotification=" + muteNotification +
                '}';
    }
}
