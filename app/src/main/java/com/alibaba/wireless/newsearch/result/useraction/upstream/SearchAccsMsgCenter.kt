/*
 * Routes pushed responses to handlers registered by key. It is shared through one lazily created
 * instance, and a response reaches the handler whose stored key matches its scene and page session
 * id. Handlers stay registered until unregisterHandler is called with the same key.
 */
package com.alibaba.wireless.newsearch.result.useraction.upstream

import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse

/**
 * 按key注册处理器,收到推送的数据后分发给对应的处理器
 */

class SearchAccsMsgCenter() {
    /**
     * Holds one handler per composed key, so registering the same key again replaces the earlier
     * handler.
     */
    private val handlers = mutableMapOf<String, IAccsMessageHandler>()

    interface IAccsMessageHandler {
        fun onData(data: SyriBexResponse)
    }

    fun registerHandler(key: String?, messageHandler: IAccsMessageHandler?) {
        // A null key still registers, under "search_null". A null handler leaves the map unchanged
        // and so does not clear an existing entry.
        val requestKey = "${KEY_PREFIX}_${key}"
        messageHandler?.let { handler ->
            handlers[requestKey] = handler
        }
    }

    fun dispatchResponse(responseData: SyriBexResponse) {
        // This matches a registered key only when scene is "search". For example, scene "search"
        // with pageSessionId "p1" reaches the handler registered with key "p1". Responses whose
        // key has no handler are dropped.
        val requestKey = "${responseData.scene}_${responseData.pageSessionId}"
        if (requestKey.isNullOrEmpty())  return
        handlers.get(requestKey)?.onData(responseData)
    }

    fun unregisterHandler(key: String?) {
        val requestKey = "${KEY_PREFIX}_${key}"
        handlers.remove(requestKey)
    }

    companion object {
        private const val KEY_PREFIX = "search"

        /**
         * Created on the first getInstance call, and SYNCHRONIZED makes concurrent first calls get
         * the same instance.
         */
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SearchAccsMsgCenter()
        }

        fun getInstance(): SearchAccsMsgCenter {
            return sharedInstance
        }
    }

}
