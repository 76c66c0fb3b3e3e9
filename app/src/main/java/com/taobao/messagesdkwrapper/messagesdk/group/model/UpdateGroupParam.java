/*
 * Holds a group's new name and avatar URL for a basic-info update, keyed by groupId. The defaults
 * are 0 and empty strings, never null.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 更新群基础信息
@Keep
public class UpdateGroupParam {
    public long groupId; // 群 id
    public String name; // 群名
    public String avatarUrl; // 头像地址

    public UpdateGroupParam() {
        this.groupId = 0;
        this.name = "";
        this.avatarUrl = "";
    }

    @Override
    public String toString() {
        return "UpdateGroupParam{" + "groupId=" + groupId +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
