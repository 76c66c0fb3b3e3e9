/*
 * Declares access to the system conversations for friend and tribe requests, plus a friend-request
 * count and a mark-read call.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

public interface ISysConversationService {
    void markFriendReqReaded();

    int getFriendReqCount();

    YWConversation getTribeReqConversation();

    YWConversation getFriendReqConversation();
}
