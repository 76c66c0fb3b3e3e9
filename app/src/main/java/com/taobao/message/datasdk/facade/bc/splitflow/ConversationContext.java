/*
 * Mutable holder for a conversation target's id and type, read and written through plain accessors
 * with no validation, so unset values stay null.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

public class ConversationContext {
    private String targetId;
    private String targetNick;
    private String targetType;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
