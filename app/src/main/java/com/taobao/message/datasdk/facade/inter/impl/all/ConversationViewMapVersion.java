package com.taobao.message.datasdk.facade.inter.impl.all;

/**
 * The version of a conversation's view map: the send time and id of its last message. A view map
 * whose last message differs from the cached version has changed.
 */
public class ConversationViewMapVersion {
    public long lastMsgTime;
    public String lastMsgId;

    public ConversationViewMapVersion(long lastMsgTime, String lastMsgId) {
        this.lastMsgTime = lastMsgTime;
        this.lastMsgId = lastMsgId;
    }
}
