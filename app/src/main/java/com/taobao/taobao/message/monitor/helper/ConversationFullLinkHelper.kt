/*
 * Conversation-list first step: non-empty identifiers get the shared trace-id coloring; an empty
 * list returns the given map, or an empty one, untouched.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

/**
 * 会话相关全链路监控
 */
class ConversationFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {
    fun listConvByIdentifiersFirstStep(identifiers:List<ConversationIdentifier>, extInfo: Map<String, Any>?): Map<String, Any>{
        if(identifiers.isEmpty()){
            return extInfo?: mutableMapOf()
        }
        return traceIdColored(extInfo)
    }
}
