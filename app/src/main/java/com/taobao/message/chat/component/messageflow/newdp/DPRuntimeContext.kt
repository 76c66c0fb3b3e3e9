/*
 * Groups the conversation, its identifier pair and the owning data provider that extensions read.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

data class DPRuntimeContext(
    val conversation: Conversation,
    val identifier: String,
    val identifierType: String,
    val dataProvider: IMessageDataProvider
)
