/*
 * Holds a chat message together with an online flag, which starts true and can be changed
 * afterwards through setOnline.
 */
package com.alibaba.wireless.wangwang.model;

public class MessageStatus {
    private boolean online = true;
    private MessageModel mMessage;
    public MessageStatus(MessageModel message) {
        mMessage = message;
        this.online = online;
    }

    public MessageModel getMessage() {
        return mMessage;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
