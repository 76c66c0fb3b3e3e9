/*
 * Supplies a LayoutProtocolDO from BackupStore, keyed by sceneName, both for the cache read and as
 * the fallback after a failed load. Both paths go through generateFromCache, which remembers any
 * hit in mCacheLayoutProtocol. The failure path reuses that remembered object before it reads the
 * store again.
 */
package com.alibaba.wireless.search.aksearch.inputpage.repertory

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.store.BackupStore

/**
 * 输入态的仓库模块，用于处理本地离线缓存
 */
class InputLayoutProtocolRepertory(url: String, options: HashMap<String, String>) : LayoutProtocolRepertory(url, options) {

    /**
     * Keeps the last hit; a later miss leaves it unchanged.
     */
    private var mCacheLayoutProtocol: LayoutProtocolDO? = null

    override fun getDataFromCache(request: NetRequest?): LayoutProtocolDO? {
        // The request argument is ignored, and the store is read on every call.
        return generateFromCache()
    }

    override fun onFail() {}

    override fun getDataFromLocalWhenFailed(): LayoutProtocolDO? {
        return mCacheLayoutProtocol ?: generateFromCache()
    }

    /**
     * Anything in the backup store other than a LayoutProtocolDO yields null; a hit is kept in
     * mCacheLayoutProtocol and flagged isRenderCache.
     */
    private fun generateFromCache(): LayoutProtocolDO? {
        val obj: Any? = BackupStore.getInstance().getCache(sceneName)
        return if (obj is LayoutProtocolDO) {
            obj.apply {
                mCacheLayoutProtocol = this
                isRenderCache = true
            }
        } else null
    }
}
