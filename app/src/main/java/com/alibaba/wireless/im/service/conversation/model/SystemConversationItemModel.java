/*
 * Conversation item that carries an extra jumpUrl string, held and returned as set.
 */
package com.alibaba.wireless.im.service.conversation.model;

public class SystemConversationItemModel extends ConversationItem{
    String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
