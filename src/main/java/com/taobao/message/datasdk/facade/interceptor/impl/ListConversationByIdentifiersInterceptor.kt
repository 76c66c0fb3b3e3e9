/*
 * Before a conversation-listing call runs, it replaces the second argument with the result of a
 * trace sampler. The sampler is bound to the account's user and fed the list from the first
 * argument plus the existing map.
 */
package com.taobao.message.datasdk.facade.interceptor.impl

import app.traceid.UserTraceSampler
import com.taobao.message.account.AccountContainer
import com.taobao.message.annotation.intercept.IMethodInterceptor

open class ListConversationByIdentifiersInterceptor(accountId: String, bizType: String): IMethodInterceptor {

    /**
     * The account's user id is read once, at construction, so this interceptor stays tied to that
     * user.
     */
    private val conversationFullLinkHelper: UserTraceSampler = UserTraceSampler(AccountContainer.getInstance().getAccount(accountId).userId.toString())

    override fun intercept(vararg params: Any?): Array<Any?> {
        if (params.isEmpty()) {
            throw RuntimeException("param is empty")
        }
        // A null first argument skips tracing, and the params are returned unchanged.
        if(params[0] == null){
            return params as Array<Any?>
        }
        if (params[0]!is List<*>) {
            throw RuntimeException("params[0]'type = " + params[0]!!::class.java)
        }

        // A null second argument becomes a new empty HashMap. Any non-map value throws with its
        // class in the message.
        val map: MutableMap<String, Any> = when{
            params[1] == null -> HashMap()
            params[1]is Map<*, *> -> params[1] as MutableMap<String, Any>
            else -> throw RuntimeException("params[1]'type = " + params[1]!!::class.java)
        }

        (params as Array<Any?>)[1]=conversationFullLinkHelper.withTraceId(params[0]as List<*>,map)
        return params
    }
}
