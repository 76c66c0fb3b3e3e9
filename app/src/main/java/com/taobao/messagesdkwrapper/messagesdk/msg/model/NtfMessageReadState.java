/*
 * Serializable holder for a read-state notification: it pairs a message's MsgCode and its
 * conversation code with a MessageReceiverState, all stored through plain setters and read back
 * through getters, with no checks on any value.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NtfMessageReadState implements Serializable {

    private MsgCode code;
    private String conversationCode;
    private MessageReceiverState state;

    public MsgCode getCode() {
        return code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public MessageReceiverState getState() {
        return state;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setState(MessageReceiverState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Fields are concatenated as they are, so an unset conversationCode prints as null inside
        // the quotes.
        return "NtfMessageReadState{" +
                "code=" + code +
                ", conversationCode='" + conversationCode + '\'' +
                ", state=" + state +
                '}';
    }
}
