/*
 * Carries what is needed to send a group message: the target group id, the content type, the
 * content string and two optional extension maps.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
// 发送消息 参数
public class SendMessageParam {
    public long groupId; // 消息所属的组 id
    public ContentType contentType; // 消息类型
    public String content; // 消息内容
    public Map<String, Object> ext;
    public Map<String, Object> localExt;

    /**
     * Content type and content get defaults of Text and an empty string, but ext and localExt are
     * left null.
     */
    public SendMessageParam() {
        this.groupId = 0;
        this.contentType = ContentType.Text;
        this.content = "";
    }

    @Override
    public String toString() {
        return "SendMessageParam{" + "groupId=" + groupId +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", ext=" + ext +
                ", localExt=" + localExt +
                '}';
    }
}
