/*
 * Mtop data object with two private strings, chat type and sender login id, each read and written
 * only through its own getter and setter.
 */
package com.alibaba.wireless.imvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 扩展信息
 */
public class ExtraInfo implements IMTOPDataObject {

    /**
     * 聊天类型
     */
    private String extraChatType;

    /**
     * 发送者账号
     */
    private String extraSenderLoginId;

    public String getExtraChatType() {
        return extraChatType;
    }

    public void setExtraChatType(String extraChatType) {
        this.extraChatType = extraChatType;
    }

    public String getExtraSenderLoginId() {
        return extraSenderLoginId;
    }

    public void setExtraSenderLoginId(String extraSenderLoginId) {
        this.extraSenderLoginId = extraSenderLoginId;
    }
}
