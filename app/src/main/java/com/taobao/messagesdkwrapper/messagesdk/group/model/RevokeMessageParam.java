/*
 * Describes a request to recall one message in a group, identified by the group id and the message
 * id.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 撤回消息参数
@Keep
public class RevokeMessageParam {
    public long groupId; // 群 id
    public long messageId; // 要撤回的消息 id
    public String bizType; // 业务类型

    public RevokeMessageParam() {
        this.groupId = 0;
        this.messageId = 0;
        // bizType is preset to a fixed string, so it is non-empty unless overwritten. Both ids
        // start at 0.
        this.bizType = "cbu_group_msg_recall_client_v1";
    }

    @Override
    public String toString() {
        return "RevokeMessageParam{" + "groupId=" + groupId +
                ", messageId=" + messageId +
                ", bizType='" + bizType + '\'' +
                '}';
    }
}
