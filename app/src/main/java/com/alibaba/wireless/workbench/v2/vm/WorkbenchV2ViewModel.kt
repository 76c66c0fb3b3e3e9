/*
 * Holds the workbench page parameters and drives page loading. loadPageStream starts the primary
 * stream, whose listener falls back to loadPageDowngrade. Each successful protocol is normalized,
 * and its non-SSR components are fetched one by one through requestManager. PageLoadRequestHandle
 * ties these steps together with a lock-guarded sequence number: every stream start advances it
 * and cancels the previous stream, and every callback is checked against it, so results from a
 * superseded or closed load are dropped.
 */
package com.alibaba.wireless.workbench.v2.vm

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import com.alibaba.wireless.workbench.v2.datasource.WorkbenchDataSource
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2
import android.taobao.windvane.jsbridge.b_2
import logging.AppLog
import role.SellerChecker
import business.BusinessTracker
import workbench.stream.PageProtocolLoader
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WorkbenchV2ViewModel : ViewModel() {

    /**
     * Sends the per-component data requests made by loadComponent.
     */
    val requestManager = BusinessTracker()

    /**
     * Request parameters, built once in init and passed unchanged to both the primary and the
     * downgraded stream loaders.
     */
    val params: HashMap<String, String?> = HashMap()
    /**
     * Volatile, because it is written from stream callbacks and must be visible to other threads.
     */
    @Volatile
    var hasMyOrder = false

    init {
        val data = b_2.a(
            "URL", "https://pages.market.example/private_domain/private_domain_native/dj0tycf85/index.html?__pageId__=1886702&sceneName=pegasus_1886702&pegasus_pageId=1886702&pageLayoutType=staggered",
            "ORIGINAL_URL", "http://me.market.example/index.htm?identity=buyer"
        ).apply {
            putString("sceneName", "pegasus_1870116")
            putString("enable_loadmore", "false")
            putString("disable_refresh", "false")
            putString("disable_list_show_no_data", "true")
            putString("isStreamRender", "true")
            putString("configName", "MyWorkbenchFragment")
            putString("engine_key", "MyWorkbenchFragment")
            putString("cache_key", "MyWorkbenchFragment")
            putString("selectType", if (SellerChecker.isSeller()) "seller" else "buyer")
        }
        // A null key set is treated as empty, which leaves params empty and skips URL parsing.
        val keys = data.keySet() ?: emptySet()
        var url: String? = null;
        keys.forEach {
            // Every bundle entry except extraPageInfo is copied as its string form; a null value
            // is stored as null.
            if (it != "extraPageInfo") {
                params[it] = data[it]?.toString()
                if (it == "URL") {
                    url = data[it]?.toString()
                }
            }
        }
        // Query parameters of the page URL are added on top of the bundle values
        if (url != null) {
            // A query parameter overwrites a bundle key of the same name, so a sceneName in the
            // URL query replaces the sceneName put above.
            val uri = Uri.parse(url)
            uri.queryParameterNames.forEach {
                params[it] = uri.getQueryParameter(it)
            }
        }
    }

    /**
     * Starts the page's server-rendered stream; when it errs or fails, PageStreamListener falls
     * back to the downgraded stream. Closing the returned handle cancels the running request and
     * silences the listener.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadPageStream(listener: WorkbenchFragmentV2.PageLoadDataListener?): PageLoadRequestHandle {
        // A fresh handle starts at sequence 0, so this first advance normally yields 1. It yields
        // null only if the handle is already closed.
        val handle = PageLoadRequestHandle(listener)
        val requestId = handle.advanceRequestId() ?: return handle
        val request = WorkbenchDataSource.loadPageStream(params as HashMap<String, String>?, PageStreamListener(handle, requestId, this))
        // Attaching after the request is created lets a close or a newer request that happened
        // meanwhile cancel this stream at once.
        handle.attachStreamRequest(requestId, request)
        return handle
    }

    // Components that are not server-side rendered are requested one by one
    fun loadNonSsrComponents(protocol: Protocol?, dataListener: IWorkbenchProtocolDataListener) {
        // Only components whose supportSSR is false are requested. A null protocol or component
        // map requests nothing.
        protocol?.component?.filter { it.value?.supportSSR == false }?.forEach { entry ->
            val key = entry.key
            loadComponent(protocol, dataListener, key)
        }
    }

    fun loadComponent(
        protocol: Protocol?,
        listener: IWorkbenchProtocolDataListener,
        key: String
    ) {

        // Keys containing v8_guess_prefer_tab are never fetched here.
        if (key.contains("v8_guess_prefer_tab")) {
            return;
        }
        // A key with no component entry is ignored.
        val cmpointer = protocol?.component?.get(key) ?: return
        val response = object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                AppLog.logDebug("WorkbenchV2ViewModel", "onDataArrive ")
                // Only a successful API result whose data is a JSONObject reaches the listener;
                // every other outcome reports nothing.
                if (result != null) {
                    if (result.isApiSuccess) {
                        if (result!!.data != null && result.data is JSONObject) {
                            val data = result.data
                            val json = data as JSONObject
                            // Builds a single-component protocol for this key. It takes the
                            // original template and the data object's "data" field, so the
                            // listener receives just the one updated component.
                            val tmpProtocol = protocol?.run {
                                Protocol().apply {
                                    val component = Component()
                                    protocol.component.forEach {
                                        if (it.key == key) {
                                            component.template = it.value.template
                                            component.data =
                                                json.getJSONObject("data")
                                        }
                                    }
                                    this.component = mutableMapOf()
                                    this.component[key] = component
                                }
                            }
                            if (tmpProtocol != null) {
                                listener?.onStreamRequestSuccess(tmpProtocol)
                            } else {
                                listener?.onStreamRequestFail("workbench_toolLists_swipe_v3 recv err")
                            }
                        }
                    }
                }
            }

            override fun onProgress(ticket: String?, current: Int, total: Int) {

            }
        }
        requestManager.requestComponentData(cmpointer, response)
    }

    /**
     * Ties one page load to its listener. sequence identifies the latest request and streamRequest
     * holds its running stream; both, together with closed and listener, are read and written only
     * under closeLock.
     */
    class PageLoadRequestHandle(listener: WorkbenchFragmentV2.PageLoadDataListener?) {
        val closeLock = ReentrantLock()
        var sequence: Long = 0L
        var closed = false
        var listener: IWorkbenchProtocolDataListener? = listener
        var streamRequest: NetStreamRequestHandle? = null

        // Starts a new request generation and cancels the request of the previous one
        fun advanceRequestId(expectedSequence: Long? = null): Long? {
            var oldStreamRequest: NetStreamRequestHandle? = null
            val requestId = closeLock.withLock {
                // Returns null without advancing when closed, or when expectedSequence no longer
                // matches. With sequence 3, a call expecting 3 yields 4, while a later call still
                // expecting 3 yields null.
                if (closed || expectedSequence != null && sequence != expectedSequence) {
                    return@withLock null
                }
                sequence += 1L
                oldStreamRequest = streamRequest
                streamRequest = null
                sequence
            }
            // The old stream is cancelled after the lock is released, so cancelRequest runs
            // without holding closeLock.
            oldStreamRequest?.cancelRequest()
            return requestId
        }

        /**
         * Only the first call has an effect. It marks the handle closed, clears the listener so
         * dispatchIfCurrent forwards nothing, and cancels the stream outside the lock.
         */
        fun close() {
            var oldStreamRequest: NetStreamRequestHandle? = null
            val wasOpen =
                closeLock.withLock {
                    if (closed) {
                        false
                    } else {
                        closed = true
                        listener = null
                        oldStreamRequest = streamRequest
                        streamRequest = null
                        true
                    }
                }
            if (wasOpen) {
                oldStreamRequest?.cancelRequest()
            }
        }

        /**
         * Wraps component callbacks in the same requestId check, so component results from a
         * superseded or closed load are dropped.
         */
        fun createDataListener(requestId: Long): IWorkbenchProtocolDataListener {
            return object : IWorkbenchProtocolDataListener {
                override fun onStreamRequestError(receivedDataCounts: Int?, msg: String?) {
                    dispatchIfCurrent(requestId) {
                        it.onStreamRequestError(receivedDataCounts, msg)
                    }
                }

                override fun onStreamRequestFail(data: String?) {
                    dispatchIfCurrent(requestId) {
                        it.onStreamRequestFail(data)
                    }
                }

                override fun onStreamRequestFinished(receivedDataCounts: Int?) {
                    dispatchIfCurrent(requestId) {
                        it.onStreamRequestFinished(receivedDataCounts)
                    }
                }

                override fun onStreamRequestSuccess(protocol: Protocol?) {
                    dispatchIfCurrent(requestId) {
                        it.onStreamRequestSuccess(protocol)
                    }
                }

            }
        }

        // Forwards to the listener only while the handle is open and the request is still the latest
        fun dispatchIfCurrent(
            requestId: Long,
            block: (IWorkbenchProtocolDataListener) -> Unit
        ) {
            val currentListener =
                closeLock.withLock {
                    if (closed || sequence != requestId) {
                        // These returns leave dispatchIfCurrent itself, because withLock is
                        // inline, so a stale requestId or a cleared listener ends the call
                        // silently.
                        return
                    }
                    listener ?: return
                }
            // The block runs outside closeLock on the listener captured under it. A close that
            // arrives after the check does not stop a block that has already started.
            block(currentListener)
        }

        fun attachStreamRequest(
            requestId: Long,
            request: NetStreamRequestHandle?,
        ) {
            // A null request has nothing to attach or cancel.
            if (request == null) {
                return
            }
            val attached =
                closeLock.withLock {
                    if (closed || sequence != requestId) {
                        return@withLock false
                    }
                    streamRequest = request
                    true
                }
            // A request that arrives after close or after a newer request began is cancelled
            // immediately instead of being stored.
            if (!attached) {
                request.cancelRequest()
            }
        }
    }

    companion object {
        @JvmStatic
        fun loadPageDowngrade(
            model: WorkbenchV2ViewModel,
            handle: PageLoadRequestHandle,
            expectedSequence: Long? = null,
        ) {
            // Returns without loading when the handle is closed or expectedSequence is stale.
            // Otherwise advancing cancels the primary stream before the downgraded one starts.
            val requestId = handle.advanceRequestId(expectedSequence) ?: return
            val request = PageProtocolLoader.requestPageStream(model.params, PageStreamDowngradeListener(handle, requestId, model))
            handle.attachStreamRequest(requestId, request)
        }

        // Replaces a WorkbenchContainer root with a List root holding the children of its sections
        @JvmStatic
        fun normalizeWorkbenchRoot(protocol: Protocol?): Protocol? {
            if (protocol == null) {
                return null
            }
            if (protocol.structure != null && protocol.structure.isNotEmpty()) {
                val oldRootNode = protocol.structure.get("root")
                if ("WorkbenchContainer" == oldRootNode?.type) {
                    // Flattens one level. For example, a root with children s1 and s2, where s1
                    // has children a and b and s2 has child c, becomes a List root with children
                    // a, b and c.
                    val rootNode = StructureNode().apply {
                        type = "List"
                        children =
                            ArrayList(protocol.structure.get("root")
                                ?.children?.flatMap { protocol.structure.get(it)?.children ?: listOf() } ?: listOf())
                    }
                    // Only the section nodes themselves are removed; their children stay in the
                    // structure map, since the new root refers to them.
                    oldRootNode?.children?.forEach { protocol.structure.remove(it) }
                    protocol.structure["root"] = rootNode
                }
            }
            // The same object is returned, mutated in place; a protocol without a
            // WorkbenchContainer root is returned unchanged.
            return protocol
        }
    }
}
