/*
 * Integer codes kept in a conversation item's conversationType field to tell item kinds apart.
 * Each kind has its own value from 1 to 8, and DoubleConversationItem uses 2.
 */
package com.alibaba.wireless.im.service.conversation.model;

public class IMConversationType {

    public static final int CONVERSATION_TYPE_IM_MESSAGE = 1;
    public static final int CONVERSATION_TYPE_IM_DOUBLE_MESSAGE = 2;
    public static final int CONVERSATION_TYPE_SYSTEM_MESSAGE = 3;
    public static final int CONVERSATION_TYPE_CHANNEL = 4;
    public static final int CONVERSATION_TYPE_MULTI_ACCOUNT = 5;

    public static final int CONVERSATION_TYPE_SUB_ACCOUNT_IM_MESSAGE = 6;

    public static final int CONVERSATION_TYPE_BUYER_ORDER_MESSAGE = 7;

    public static final int CONVERSATION_TYPE_GROUP_MESSAGE = 8;
}
