/*
 * Prefetches page protocols for the first two tabs and hands each result to the first consumer of
 * its URL. prefetch marks each key pending and starts a load. Its PageDataListener delivers the
 * result to a callback registered by consumePage, or otherwise stores it for a later consumePage.
 * All three collections are guarded by lock, and keys join the current user id and URL.
 */
package app.workbench.cyber

import android.net.Uri
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import java.util.HashMap
import java.util.HashSet

/**
 * 工作台页面协议预缓存
 *
 * 预先请求前2个 tab 的页面协议，缓存后按 url 消费。
 */
object WorkbenchPageCache {
    val lock = Any()
    val pageProtocols = HashMap<String, PageProtocol>()
    val pendingKeys = HashSet<String>()
    val pendingCallbacks = HashMap<String, (PageProtocol?) -> Unit>()

    /**
     * 根据 tab 列表预请求页面协议
     *
     * @param tabs tab 列表
     */
    fun prefetch(tabs: List<WorkbenchTabItem>) {
        // Each prefetch first drops earlier results, pending keys and waiting callbacks.
        clear()
        val count = minOf(tabs.size, 2)
        for (i in 0 until count) {
            val tab = tabs[i]
            val url = tab.url
            if (url.isEmpty()) continue

            val cacheKey = buildCacheKey(url)
            // Marked pending before the load starts, so a consumePage in between waits instead of
            // returning false.
            synchronized(lock) { pendingKeys.add(cacheKey) }

            val params = hashMapOf(
                "URL" to tab.url,
                "tabType" to tab.type,
                "tabTitle" to tab.title,
                "tabPosition" to i.toString(),
            )
            if (tab.url.isNotEmpty()) {
                val uri = Uri.parse(tab.url)
                // Query parameters override same-named entries above, while the two flags set
                // afterwards always win.
                uri.queryParameterNames.forEach { key ->
                    params[key] = uri.getQueryParameter(key).orEmpty()
                }
            }
            params["disable_refresh"] = "true"
            params["enable_loadmore"] = "false"

            WorkbenchDataSource.instance.loadPageProtocol(
                params,
                PageDataListener(cacheKey),
            )
        }
    }

    /**
     * 消费缓存的页面协议
     *
     * @return true 缓存命中或预请求进行中（已注册回调），false 未处理
     */
    fun consumePage(url: String?, callback: (PageProtocol?) -> Unit): Boolean {
        if (url.isNullOrEmpty()) return false
        val key = buildCacheKey(url)
        synchronized(lock) {
            // Cached entries are one-shot: a second consumePage for the same URL returns false.
            // The callback runs on the caller's thread while lock is held.
            val protocol = pageProtocols.remove(key)
            if (protocol != null) {
                callback(protocol)
                return true
            }
            // 预请求进行中，注册回调等待
            if (key in pendingKeys) {
                // A later call for the same pending key replaces the earlier callback.
                pendingCallbacks[key] = callback
                return true
            }
            return false
        }
    }

    /**
     * 取消等待回调
     */
    fun cancelCallback(url: String?) {
        if (url.isNullOrEmpty()) return
        val key = buildCacheKey(url)
        // The key stays pending, so the arriving result is cached for the next consumePage instead
        // of being delivered.
        synchronized(lock) { pendingCallbacks.remove(key) }
    }

    fun clear() {
        synchronized(lock) {
            pageProtocols.clear()
            pendingKeys.clear()
            pendingCallbacks.clear()
        }
    }

    fun buildCacheKey(url: String): String {
        val userId = UserInfoManager.getInstance().userId ?: ""
        return "${userId}_$url"
    }

    private class PageDataListener(
        private val key: String,
    ) : NetDataListener {
        override fun onProgress(msg: String?, total: Int, current: Int) {}

        override fun onDataArrive(netResult: NetResult?) {
            val response = netResult?.data
            var protocol: PageProtocol? = null
            // A failed or non-PageProtocolResponse result reaches a waiting callback as null and
            // is never cached.
            if (netResult != null && netResult.isApiSuccess && response is PageProtocolResponse) {
                protocol = response.getData()
            }
            // 在锁内取出回调并更新缓存，回调在锁外执行
            val callback = synchronized(lock) {
                pendingKeys.remove(key)
                val cb = pendingCallbacks.remove(key)
                if (cb == null && protocol != null) {
                    pageProtocols[key] = protocol
                }
                cb
            }
            callback?.invoke(protocol)
        }
    }
}
