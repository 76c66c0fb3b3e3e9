package com.alibaba.wireless.wangwang.uikit.event;

/**
 * Posted when a quick reply is picked: its text, and whether it is to be sent at once rather
 * than put in the input.
 */
public class AliReplyEvent {
    private final String content;
    private final boolean send;

    public AliReplyEvent(String content, boolean send) {
        this.content = content;
        this.send = send;
    }

    public String getContent() {
        return content;
    }

    public boolean isSend() {
        return send;
    }
}
