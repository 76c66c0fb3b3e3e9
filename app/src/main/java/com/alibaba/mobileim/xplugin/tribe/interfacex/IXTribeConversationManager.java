// Stand-in for the IM SDK interface IXTribeConversationManager (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager):
// the tribe (group chat) plugin's part of the conversation store: it makes the group conversations of the
// account's ConversationManager and hears the group messages. It names the tree's ConversationManager,
// Conversation and ConversationModel, so it stays in src/main/java.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;

public interface IXTribeConversationManager {
    void init(Account wxAccount, IContactManager contactManager, ConversationManager conversationManager);

    void setYWContactMgr(YWContactManager contactMgr);

    Conversation newTribeConversationItem(Account wxAccount, IConversation.IConversationListListener listener,
                                          ConversationModel conversationModel);

    Conversation newHJTribeConversationItem(Account wxAccount, IConversation.IConversationListListener listener,
                                            ConversationModel conversationModel);

    Conversation newAMPTribeConversationItem(Account wxAccount, IConversation.IConversationListListener listener,
                                             ConversationModel conversationModel);

    /** The group conversation of this id ("tribe" and the group id), made (not yet listed) if there is none. */
    YWConversation createTribeConversation(String conversationId);

    YWConversation createHJTribeConversation(String conversationId);

    YWConversation createAMPTribeConversation(String conversationId, String parentShortCCode);

    /** Hears the group messages the channel receives. */
    ITribeMessageCallback getTribeMsgCallback();
}
