// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.all.ICheckConversation (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

public interface ICheckConversation {
    boolean useLocalConversation(ConversationIdentifier p0);
}
