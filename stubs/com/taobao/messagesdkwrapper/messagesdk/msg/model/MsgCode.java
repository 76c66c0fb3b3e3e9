// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode (outside code, not in
// the tree): the code of a message, its server message id and its client id. Two codes are equal when both ids are.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.Objects;

public class MsgCode implements Serializable {

    private String messageId;
    private String clientId;

    public MsgCode() {
    }

    public MsgCode(String messageId) {
        this.messageId = messageId;
    }

    public MsgCode(String messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public static MsgCode obtain(String messageId, String clientId) {
        return new MsgCode(messageId, clientId);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MsgCode)) {
            return false;
        }
        MsgCode other = (MsgCode) o;
        return Objects.equals(messageId, other.messageId) && Objects.equals(clientId, other.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(messageId, clientId);
    }

    @Override
    public String toString() {
        return "MsgCode{" + messageId + ',' + clientId + '}';
    }
}
