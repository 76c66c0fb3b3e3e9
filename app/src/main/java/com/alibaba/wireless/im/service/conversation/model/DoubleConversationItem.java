/*
 * Wraps two ConversationItem children, attached through the setters, and computes position,
 * timestamp and top time from whichever children are present on each call instead of storing them.
 */
package com.alibaba.wireless.im.service.conversation.model;

public class DoubleConversationItem extends ConversationItem{

    private ConversationItem firstConversation;
    private ConversationItem secondConversation;

    public DoubleConversationItem() {
        // Marks the instance with the double-message code (2) from IMConversationType.
        this.conversationType = IMConversationType.CONVERSATION_TYPE_IM_DOUBLE_MESSAGE;
    }

    @Override
    public int getPositon() {
        // Zero counts as no position. The first child's value wins unless that child is null or
        // its value is 0, then the second's is used; e.g. first 0, second 3 gives 3.
        if (firstConversation != null && firstConversation.getPositon() != 0) {
            return firstConversation.getPositon();
        } else if (secondConversation != null && secondConversation.getPositon() != 0) {
            return secondConversation.getPositon();
        }
        return 0;
    }

    @Override
    public long getTimestamp() {
        // A null child is ignored, and with both children null the result is 0.
        if (firstConversation == null) {
            return secondConversation == null ? 0 : secondConversation.getTimestamp();
        } else {
            if (secondConversation == null) {
                return firstConversation.getTimestamp();
            }
            // Takes the more recent of the two, e.g. 100 and 250 gives 250.
            return Math.max(firstConversation.getTimestamp(), secondConversation.getTimestamp());
        }
    }

    @Override
    public long getTopTime() {
        // Applies the same null handling and maximum as getTimestamp, here to top time.
        if (firstConversation == null) {
            return secondConversation == null ? 0 : secondConversation.getTopTime();
        } else {
            if (secondConversation == null) {
                return firstConversation.getTopTime();
            }
            return Math.max(firstConversation.getTopTime(), secondConversation.getTopTime());
        }
    }

    public ConversationItem getFirstConversation() {
        return firstConversation;
    }

    public ConversationItem getSecondConversation() {
        return secondConversation;
    }

    public void setFirstConversation(ConversationItem firstConversation) {
        this.firstConversation = firstConversation;
    }

    public void setSecondConversation(ConversationItem secondConversation) {
        this.secondConversation = secondConversation;
    }
}
