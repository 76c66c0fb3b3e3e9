// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier
// (outside code, not in the tree): what names a conversation: its target, biz type and entity type, and the context
// values used when the conversation is created.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class ConversationIdentifier implements Serializable {

    private Target target;
    private String bizType;
    private String entityType;
    private HashMap<String, Object> createContext;

    public ConversationIdentifier() {
    }

    public ConversationIdentifier(Target target, String bizType, String entityType) {
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public HashMap<String, Object> getCreateContext() {
        return createContext;
    }

    @SuppressWarnings("unchecked")
    public void setCreateContext(HashMap<String, ?> createContext) {
        this.createContext = (HashMap<String, Object>) createContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationIdentifier)) {
            return false;
        }
        ConversationIdentifier other = (ConversationIdentifier) o;
        return Objects.equals(target, other.target) && Objects.equals(bizType, other.bizType)
                && Objects.equals(entityType, other.entityType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, bizType, entityType);
    }
}
