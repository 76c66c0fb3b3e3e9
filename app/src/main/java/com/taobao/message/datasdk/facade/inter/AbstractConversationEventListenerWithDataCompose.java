// Stand-in for the message SDK class
// com.taobao.message.datasdk.facade.inter.AbstractConversationEventListenerWithDataCompose (outside code, not in the
// tree): a conversation listener with do-nothing methods that asks for the composed data.
// It is under src/main/java, not stubs/, because its supertypes name the tree's ConversationService.EventListener.
package com.taobao.message.datasdk.facade.inter;

public abstract class AbstractConversationEventListenerWithDataCompose extends AbstractConversationEventListener
        implements ConversationEventListenerWithDataCompose {
}
