/*
 * Holds the group id and the login id of the new owner for an ownership transfer. The defaults are
 * 0 and an empty string, never null.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 转让群主的请求参数
@Keep
public class GroupOwnerTransfer {
    public long groupId; // 群 id
    public String newOwnerLoginId; // 新群主的 loginId

    public GroupOwnerTransfer() {
        this.groupId = 0;
        this.newOwnerLoginId = "";
    }

    @Override
    public String toString() {
        return "GroupOwnerTransfer{" + "groupId=" + groupId +
                ", newOwnerLoginId='" + newOwnerLoginId + '\'' +
                '}';
    }
}
