// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose
// (outside code, not in the tree): a message listener that wants the composed data (the tree's MessageServiceFacade
// routes such listeners through its MessageEventListWrap). It adds no methods to MessageService.EventListener.
// It is under src/main/java, not stubs/, because it extends the tree's MessageService.EventListener.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;

public interface MessageEventListenerWithDataCompose extends MessageService.EventListener {
}
