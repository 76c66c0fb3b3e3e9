package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.wireless.wangwang.service2.TSYKit;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.service2.ITSYKit;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;

/**
 * One account's system conversations: the friend requests ("sysfrdreq") and the tribe requests
 * ("sysTribe"), as the account's conversation store holds them.
 */
public class SysConversationService extends WWLoginCallBack implements ISysConversationService {

    private static final String FRIEND_REQ_CONVERSATION_ID = "sysfrdreq";

    private static final String TRIBE_REQ_CONVERSATION_ID = "sysTribe";

    private final ITSYKit tsyKit;

    private static SysConversationService sInstance;


    /** The one shared instance the single-account login service registers for login events. */

    public static synchronized SysConversationService getInstance() {

        if (sInstance == null) {

            sInstance = new SysConversationService(TSYKit.getInstance());

        }

        return sInstance;

    }


    public SysConversationService(ITSYKit tsyKit) {
        this.tsyKit = tsyKit;
    }

    private YWConversation getConversation(String conversationId) {
        IYWConversationService conversationService = tsyKit == null ? null : tsyKit.getYWConversationService();
        if (conversationService == null) {
            return null;
        }
        return conversationService.getConversationByConversationId(conversationId);
    }

    @Override
    public void markFriendReqReaded() {
        YWConversation conversation = getFriendReqConversation();
        if (conversation != null) {
            tsyKit.getYWConversationService().markReaded(conversation);
        }
    }

    @Override
    public int getFriendReqCount() {
        YWConversation conversation = getFriendReqConversation();
        return conversation == null ? 0 : conversation.getUnreadCount();
    }

    @Override
    public YWConversation getTribeReqConversation() {
        return getConversation(TRIBE_REQ_CONVERSATION_ID);
    }

    @Override
    public YWConversation getFriendReqConversation() {
        return getConversation(FRIEND_REQ_CONVERSATION_ID);
    }
}
