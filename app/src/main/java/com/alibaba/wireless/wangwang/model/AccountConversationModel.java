package com.alibaba.wireless.wangwang.model;

/**
 * A row of the conversation list that stands for another signed-in account (conversation type
 * 5): its id and name are the account's, its count the account's unread messages, and its top
 * time orders it among the pinned rows.
 */
public class AccountConversationModel extends ConversationModel {

    private boolean isLast;

    /**
     * The time the row was pinned, or 0 when it is not.
     */
    public void setTop(long top) {
        this.top = top;
        this.topTime = top;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
}
