package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

/**
 * The unread counts of the wangwang accounts, as their conversation services hold them: the
 * normal and point (red dot) counts of all accounts, and the counts of the main account's
 * conversations and friend requests.
 */
public class MessageCountHelper {

    private static final MessageCountHelper INSTANCE = new MessageCountHelper();

    public static MessageCountHelper getInstance() {
        return INSTANCE;
    }

    private MessageCountHelper() {
    }

    public int getWWNormalUnreadMsgNum() {
        return MultiAccountServiceManager.getInstance().getAccountUnreadNormalNum();
    }

    public int getWWPointUnreadMsgNum() {
        return MultiAccountServiceManager.getInstance().getAccountUnreadPointNum();
    }

    public int getAllUnreadMsgCount() {
        return getWWNormalUnreadMsgNum() + getWWPointUnreadMsgNum();
    }

    /**
     * The unread count of one conversation of the main account; 0 when it has none.
     */
    public int getUnreadMsgCountByUserId(String conversationId) {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null || account.getConversationService() == null || conversationId == null) {
            return 0;
        }
        ConversationModel model = account.getConversationService().getConversationById(conversationId);
        return model == null ? 0 : model.getUnReadCount();
    }

    /**
     * The unread friend requests of the main account.
     */
    public int getWWAddContactUnreadMsgNum() {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null || account.getSysConversationService() == null) {
            return 0;
        }
        return account.getSysConversationService().getFriendReqCount();
    }
}
