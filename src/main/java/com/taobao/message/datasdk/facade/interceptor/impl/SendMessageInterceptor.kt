/*
 * Before a send call runs, it replaces the second argument with the map returned by a scoped trace
 * sampler for the account's user. The first argument supplies the list of send models. A null
 * first argument skips this, and a wrong argument type throws.
 */
package com.taobao.message.datasdk.facade.interceptor.impl

import app.traceid.ScopedTraceSampler
import com.taobao.message.account.AccountContainer
import com.taobao.message.annotation.intercept.IMethodInterceptor
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel

/**
 * Description : 发消息flow资源拦截器
 */
open class SendMessageInterceptor(accountId: String, bizType: String) : IMethodInterceptor {

    /**
     * The account is resolved once at construction, so the sampler below is fixed to this user.
     */
    private val userId: String = AccountContainer.getInstance().getAccount(accountId).userId.toString()

    private val messageFullLinkHelper: ScopedTraceSampler = ScopedTraceSampler(userId)

    override fun intercept(vararg params: Any?): Array<Any?> {
        if (params.isEmpty()) {
            throw RuntimeException("param is empty")
        }
        if(params[0] == null){
            return params as Array<Any?>
        }
        // A non-list first argument throws a RuntimeException that names its class.
        if (params[0] !is List<*>) {
            throw RuntimeException("params[0]'type = " + params[0]!!::class.java)
        }

        // A null map is replaced by an empty HashMap. A map that is present is cast in place, so
        // the caller's instance is what reaches the sampler.
        val map: MutableMap<String, Any> = when{
            params[1] == null -> HashMap()
            params[1] is Map<*, *> -> params[1] as MutableMap<String, Any>
            else -> throw RuntimeException("params[1]'type = " + params[1]!!::class.java)
        }

        (params as Array<Any?>)[1]=messageFullLinkHelper.withTraceId(params[0]as List<SendMessageModel>,map)

        return params
    }


}
