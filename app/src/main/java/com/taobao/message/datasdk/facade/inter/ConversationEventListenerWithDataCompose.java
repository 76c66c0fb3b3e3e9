// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose
// (outside code, not in the tree): a conversation listener that wants the composed data (the tree's
// ConversationServiceFacade routes such listeners through its ConversationEventListWrap). It adds no methods.
// It is under src/main/java, not stubs/, because it extends the tree's ConversationService.EventListener.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;

public interface ConversationEventListenerWithDataCompose extends ConversationService.EventListener {
}
