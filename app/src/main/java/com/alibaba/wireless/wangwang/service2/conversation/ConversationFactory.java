package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * The conversation of an account with a user or a tribe ("tribe" followed by its id), made if the
 * account has none yet; null while the account is not signed in.
 */
public class ConversationFactory {

    public static YWConversation createConversation(String accountId, String conversationId) {
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(accountId);
        if (account == null) {
            return null;
        }
        IYWConversationService conversationService = account.getYWConversationService();
        if (conversationService == null || conversationService.getConversationCreater() == null) {
            return null;
        }
        if (WWAliUtil.isTribeByConversationId(conversationId)) {
            return conversationService.getConversationCreater().createTribeConversation(WWAliUtil.getTribeId(conversationId));
        }
        return conversationService.getConversationCreater().createConversationIfNotExist(WWAliUtil.getName(conversationId));
    }
}
