// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener (outside
// code, not in the tree): a ConversationService.EventListener whose methods do nothing, for listeners that override
// only the events they need.
// It is under src/main/java, not stubs/, because it implements the tree's ConversationService.EventListener.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

public abstract class AbstractConversationEventListener implements ConversationService.EventListener {

    @Override
    public void onConversationDelete(List<NtfConversationDelete> deleteInfoList) {
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> updateInfoList) {
    }

    @Override
    public void onConversationCreate(List<Conversation> createInfoList) {
    }

    @Override
    public void onConversationRefreshed(List<Conversation> conversationList) {
    }

    @Override
    public void onDeleteAllConversation() {
    }

    @Override
    public void onMarkAllConversationReaded() {
    }

    @Override
    public void onPeerInputStatusChg(String conversationCode, int inputStatus) {
    }
}
