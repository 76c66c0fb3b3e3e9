package com.alibaba.wireless.imvideo.model;

import java.io.Serializable;

/**
 * The extras a video call carries: who placed it (login id) and the kind of chat.
 */
public class ExtraInfo implements Serializable {
    private String extraSenderLoginId;
    private String extraChatType;

    public String getExtraSenderLoginId() {
        return extraSenderLoginId;
    }

    public void setExtraSenderLoginId(String extraSenderLoginId) {
        this.extraSenderLoginId = extraSenderLoginId;
    }

    public String getExtraChatType() {
        return extraChatType;
    }

    public void setExtraChatType(String extraChatType) {
        this.extraChatType = extraChatType;
    }
}
