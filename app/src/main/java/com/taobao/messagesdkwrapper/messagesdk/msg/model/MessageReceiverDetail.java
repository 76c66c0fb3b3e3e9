/*
 * Records, for one message identified by its conversation code and message code, which receivers
 * have read it and which have not, as two lists of Target. The no-argument constructor leaves both
 * lists empty, while the four-argument constructor and the setters store the given lists as they
 * are, so either list may be null afterwards.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageReceiverDetail implements Serializable {

    private String conversationCode;

    private MsgCode code;
    /**
     * 接收未读的receivers
     */
    private List<Target> unreadReceiver = new ArrayList<>();

    /**
     * 接收已读的receivers
     */
    private List<Target> readReceiver = new ArrayList<>();

    public MessageReceiverDetail() {

    }

    /**
     * Keeps the passed lists by reference without copying, so later changes by the caller show up
     * here.
     */
    public MessageReceiverDetail(String conversationCode, MsgCode code, List<Target> unreadReceiver,
        List<Target> readReceiver) {
        this.conversationCode = conversationCode;
        this.code = code;
        this.unreadReceiver = unreadReceiver;
        this.readReceiver = readReceiver;
    }

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this detail
     * directly.
     */
    public List<Target> getReadReceiver() {
        return readReceiver;
    }

    public void setReadReceiver(List<Target> readReceiver) {
        this.readReceiver = readReceiver;
    }

    /**
     * Like getReadReceiver, hands out the live list rather than a copy.
     */
    public List<Target> getUnreadReceiver() {
        return unreadReceiver;
    }

    public void setUnreadReceiver(List<Target> unreadReceiver) {
        this.unreadReceiver = unreadReceiver;
    }
    @Override
    public String toString() {
        return "MessageReceiverDetail{" +
            "conversationCode='" + conversationCode + '\'' +
            ", code=" + code +
            ", unreadReceiver='" + unreadReceiver + '\'' +
            ", readReceiver=" + readReceiver +
            '}';
    }
}
