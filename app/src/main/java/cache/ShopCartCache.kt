/*
 * Holds ShopCartViewModel instances by key through weak references, so the cache does not keep
 * models alive. get returns null once a model has been collected, and it drops an entry whose
 * pageInfo is null while still returning that model for the current call.
 */
package cache

import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import java.lang.ref.WeakReference

/**
 * 用弱引用按 key 缓存 ShopCartViewModel
 */
object ShopCartCache {

    private val entries = LinkedHashMap<String, WeakReference<ShopCartViewModel>>()

    operator fun get(key: String): ShopCartViewModel? {
        // The entry of a collected model stays in the map until put or removeEntry replaces or
        // removes it.
        val reference = entries[key] ?: return null
        val value = reference.get() ?: return null
        if (value.pageInfo == null) {
            removeEntry(key)
        }
        return value
    }

    fun removeEntry(key: String) {
        entries.remove(key)
    }

    fun put(key: String, model: ShopCartViewModel) {
        entries[key] = WeakReference(model)
    }

    fun clear() {
        entries.clear()
    }
}
