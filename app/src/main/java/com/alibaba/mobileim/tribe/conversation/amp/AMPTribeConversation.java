// Stand-in for the IM SDK class AMPTribeConversation (com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation):
// a group conversation of the AMP message service, the tree's TribeConversation with the id of the conversation it
// hangs under and its own remind flag (the plain conversation refuses both). It extends the tree's class, so it
// stays in src/main/java.
package com.alibaba.mobileim.tribe.conversation.amp;

import android.content.Context;

import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;

public class AMPTribeConversation extends TribeConversation {
    private final String parentConversationId;
    private boolean isAmpRemind = true;

    public AMPTribeConversation(Account account, IConversation.IConversationListListener listener,
                                ConversationModel conversationModel, Context context, String parentConversationId) {
        super(account, listener, conversationModel, context);
        this.parentConversationId = parentConversationId == null ? "" : parentConversationId;
    }

    @Override
    public String getParentConversationId() {
        return parentConversationId;
    }

    @Override
    public boolean getIsAmpRemind() {
        return isAmpRemind;
    }

    @Override
    public void setIsAmpRemind(boolean isAmpRemind) {
        this.isAmpRemind = isAmpRemind;
    }
}
