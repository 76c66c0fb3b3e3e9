/*
 * Send and resend first steps: both skip empty lists, otherwise run the shared trace-id coloring
 * and, when a trace_id results, tag each message's ext with isPrint "3".
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel

/**
 * 消息相关全链路监控
 */
class MessageFullLinkHelper(userId: String) : AbsFullLinkHelper(userId) {
    /**
     * 发送消息监控的第一步，生成 traceId
     */
    fun sendMessageFirstStep(messages: List<SendMessageModel>, extInfo: Map<String, Any>?): Map<String, Any>{
        // Empty list: no trace id is generated.
        if(messages.isEmpty()){
            return extInfo?: mutableMapOf()
        }
        val extResult = traceIdColored(extInfo)
        // The base class adds trace_id only for a colored id.
        if(extResult.containsKey("trace_id")){
            for (msgModel in messages) {
                // ext may be null, so create it before writing.
                if (msgModel.ext == null) {
                    msgModel.ext = mutableMapOf()
                }
                msgModel.ext["isPrint"] = "3"
            }
        }
        return extResult
    }

    /**
     * Same flow as sendMessageFirstStep, for Message objects.
     */
    fun resendMessageFirstStep(messages: List<Message>, extInfo: Map<String, Any>?): Map<String, Any>{
        if(messages.isEmpty()){
            return extInfo?: mutableMapOf()
        }
        val extResult = traceIdColored(extInfo)
        if(extResult.containsKey("trace_id")){
            for (msg in messages) {
                if (msg.ext == null) {
                    msg.ext = mutableMapOf()
                }
                msg.ext["isPrint"] = "3"
            }
        }
        return extResult
    }
}
