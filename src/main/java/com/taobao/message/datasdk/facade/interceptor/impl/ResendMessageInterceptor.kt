/*
 * Before a resend call runs, it swaps the second argument for the map returned by a scoped trace
 * sampler. The sampler is created once for the account's user and gets the message list from the
 * first argument.
 */
package com.taobao.message.datasdk.facade.interceptor.impl

import app.traceid.ScopedTraceSampler
import com.taobao.message.account.AccountContainer
import com.taobao.message.annotation.intercept.IMethodInterceptor
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

open class ResendMessageInterceptor(accountId: String, bizType: String): IMethodInterceptor{

    /**
     * Looked up once in the constructor, so every later intercept uses the same user id.
     */
    private val userId: String = AccountContainer.getInstance().getAccount(accountId).userId.toString()

    private val messageFullLinkHelper: ScopedTraceSampler = ScopedTraceSampler(userId)

    override fun intercept(vararg params: Any?): Array<Any?> {
        if (params.isEmpty()) {
            throw RuntimeException("param is empty")
        }
        // With no messages to trace, the arguments pass through untouched.
        if(params[0] == null){
            return params as Array<Any?>
        }
        if (params[0]!is List<*>) {
            throw RuntimeException("params[0]'type = " + params[0]!!::class.java)
        }

        // A missing map becomes an empty HashMap, and a value of another type throws. The cast
        // keeps the caller's own map instance rather than copying it.
        val map: MutableMap<String, Any> = when{
            params[1]== null -> HashMap()
            params[1] is Map<*, *> -> params[1] as MutableMap<String, Any>
            else -> throw RuntimeException("params[1]'type = " + params[1]!!::class.java)
        }

        // Only the list type was checked above; the element type Message is assumed, not verified.
        val messageList=params[0]as List<Message>
        (params as Array<Any?>)[1]=messageFullLinkHelper.withTraceId(messageList,map)

        return params
    }
}
