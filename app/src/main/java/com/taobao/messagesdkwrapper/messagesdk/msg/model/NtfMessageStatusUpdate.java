/*
 * Serializable holder for a status-change notification that names a message by MsgCode and
 * conversation code and carries the new status as a bare int; setters store values without checks.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NtfMessageStatusUpdate implements Serializable {

    private MsgCode code;
    private String conversationCode;
    /**
     * Defaults to 0 until setStatus is called, and no range is enforced here, so any int is
     * accepted.
     */
    private int status;

    @Override
    public String toString() {
        // Prints every field; an unset code or conversationCode shows as null.
        return "NtfMessageStatusUpdate{" +
                "code=" + code +
                ", conversationCode='" + conversationCode + '\'' +
                ", status=" + status +
                '}';
    }

    public MsgCode getCode() {
        return code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
