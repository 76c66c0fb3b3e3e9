/*
 * Sends incoming ACCS search messages to listeners keyed by scene and page session id, and keeps
 * the ACCS service registered only while at least one listener exists. addMessageListener
 * registers the service when the first listener arrives, and removeMessageListener unregisters it
 * once the map is empty. Both change the map and the accsRegistered flag under one lock on the
 * map. dispatch builds the same key from the message and calls the matching listener, reporting an
 * error when a field or the listener is missing. The lifecycle overrides do nothing.
 */
package com.alibaba.wireless.newsearch.result.useraction.downstream

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.accs.search.IAccsMessageListener
import com.alibaba.wireless.accs.search.SearchMessageDispatchService
import com.alibaba.wireless.core.ServiceConfig
import com.alibaba.wireless.util.AppUtil
import com.taobao.accs.client.GlobalClientInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import logging.AppLog
import report.ErrorReporter

class SearchMessageDispatchServiceImpl : SearchMessageDispatchService {
    private val listeners = ConcurrentHashMap<String, IAccsMessageListener>()
    // 标记ACCS服务是否已注册
    private val accsRegistered = AtomicBoolean(false)

    /**
     * 注册ACCS服务
     */
    private fun registerAccsService() {
        // Exceptions are only logged here; the caller has already set accsRegistered to true and
        // does not reset it.
        try {
            GlobalClientInfo.getInstance(AppUtil.getApplication()).registerService(SERVICE_ID, SearchDownStreamService::class.java.name)
            AppLog.logDebug(TAG, "registerAccsService: ACCS service registered successfully")
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "registerAccsService: failed to register ACCS service", e)
        }
    }

    /**
     * 注销ACCS服务
     */
    private fun unregisterAccsService() {
        try {
            GlobalClientInfo.getInstance(AppUtil.getApplication()).unRegisterService(SERVICE_ID)
            AppLog.logDebug(TAG, "unregisterAccsService: ACCS service unregistered successfully")
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "unregisterAccsService: failed to unregister ACCS service", e)
        }
    }

    override fun addMessageListener(scene: String, pageSessionId: String?, handler: IAccsMessageListener?) {
        // A null handler returns at once, so it neither adds a key nor triggers registration.
        handler ?: return
        // A null session id becomes the text "null" in the key, so add and remove with null still
        // match each other.
        val key = scene + "_" + pageSessionId
        
        synchronized(listeners) {
            // 当第一次添加监听器时，注册ACCS服务
            if (!accsRegistered.get() && accsRegistered.compareAndSet(false, true)) {
                registerAccsService()
            }

            // A listener added again under the same key replaces the earlier one.
            listeners[key] = handler
        }
        AppLog.logDebug(TAG, "addMessageListener: key=$key")
    }

    override fun destory() {
        
    }

    override fun dispatch(response: JSONObject) {
        // getString returns null for an absent field, which the check below sends to the error
        // report.
        val scene = response.getString("scene")
        val pageSessionId = response.getString("pageSessionId")
        // Both fields must be present and non-empty; an incoming message is never matched to a
        // listener registered with a null session id.
        if (!scene.isNullOrEmpty() && !pageSessionId.isNullOrEmpty()) {
            val key = scene + "_" + pageSessionId
            // This lookup takes no lock; ConcurrentHashMap lets it run alongside add and remove.
            // For example, scene "a" and session "b" look up key "a_b".
            val listener = listeners[key]
            if (listener != null) {
                listener.onData(response)
                AppLog.logDebug(TAG, "dispatch: key=$key, listeners size=${listeners.size}")
            } else {
                ErrorReporter.reportError("handler is null", mapOf(
                    "key" to key
                ))
            }
        } else {
            ErrorReporter.reportError("scene or pageSessionId is null", mapOf(
                "scene" to scene,
                "pageSessionId" to pageSessionId
            ))
        }
    }

    override fun init(context: Context, serviceConfig: ServiceConfig) {

    }

    override fun lazyInit() {

    }

    override fun removeMessageListener(scene: String, pageSessionId: String?) {
        // Built the same way as in addMessageListener so the keys match.
        val key = "$scene" + "_" + "$pageSessionId"
        synchronized(listeners) {
            // Removing an absent key changes nothing, but the emptiness check below still runs.
            listeners.remove(key)
            AppLog.logDebug(TAG, "removeMessageListener: key=$key")

            // 当列表为空且ACCS服务已注册时，注销ACCS服务
            if (accsRegistered.get() && listeners.isEmpty() && accsRegistered.compareAndSet(true, false)) {
                unregisterAccsService()
            }
        }
    }

    override fun resume() {

    }

    override fun stop() {

    }

    companion object {
        private const val TAG = "SearchMessageDispatchServiceImpl"
        private const val SERVICE_ID = "sw-ai-search"
    }
}
