/*
 * Drops incoming messages whose conversation code differs from the current runtime conversation's
 * code before they are added to memory, and returns the remaining messages as a new mutable list.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class MessageFilterByTargetExtension : AbsMessageDataProviderExtension() {
    override fun onAddMessageToMemoryBefore(messages: List<Message>): List<Message> {
        return messages.asSequence().filter {
            runtimeContext.conversation.conversationCode.equals(it.conversationCode)
        }.toMutableList()
    }
}
