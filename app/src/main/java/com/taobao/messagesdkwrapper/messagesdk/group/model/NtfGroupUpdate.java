/*
 * Carries a notification that a group's basic information changed: the new group info and a string
 * naming the kind of update.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

/**
 * 群基本信息更新
 */
@Keep
public class NtfGroupUpdate {
    public GroupInfo groupInfo; // 群信息
    public String updateType; // 更新类型

    public NtfGroupUpdate() {
        // Starts as a default GroupInfo rather than null, so groupInfo is non-null right after
        // construction.
        this.groupInfo = new GroupInfo();
        this.updateType = "";
    }

    @Override
    public String toString() {
        return "NtfGroupUpdate{" + "groupInfo=" + groupInfo +
                ", updateType='" + updateType + '\'' +
                '}';
    }
}
