/*
 * Supplies layout protocol data from BackupStore, keyed by scene name, in place of the network.
 * Each hit is flagged as render cache and remembered, so the failure path can reuse the last hit
 * without another lookup.
 */
package app.layout

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.store.BackupStore
import java.util.HashMap

/**
 * BackupStore 缓存数据源。
 */
class LayoutCacheDataSource(url: String, urlParams: HashMap<String, String>)
    : LayoutProtocolDataSource(url, urlParams) {

    /**
     * Last object found in the store; it is null until the first hit, and a miss leaves it
     * unchanged.
     */
    private var cachedData: LayoutProtocolDO? = null

    public override fun getDataFromCache(netRequest: NetRequest?): LayoutProtocolDO? {
        return loadCachedData()
    }

    public override fun getDataFromLocalWhenFailed(): LayoutProtocolDO? {
        // Goes to the store only when no earlier hit is remembered.
        return cachedData ?: loadCachedData()
    }

    /**
     * 重写 onFail() 为空实现。
     */
    public override fun onFail() {
    }

    private fun loadCachedData(): LayoutProtocolDO? {
        val cached = BackupStore.getInstance().getCache(getSceneName())
        if (cached is LayoutProtocolDO) {
            // The flag is set on the stored object itself, not on a copy.
            cached.isRenderCache = true
            cachedData = cached
            return cached
        }
        // A missing entry, or one of another type, gives null.
        return null
    }

}
