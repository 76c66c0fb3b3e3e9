/*
 * Adapts the ILocalCache interface onto a ContainerCacheFacade built from the constructor key, and
 * forwards every read, write and removal to that single delegate. Synchronous getters cast the
 * stored object to the requested type and return the caller's default when the stored value is
 * null. Asynchronous methods wrap the caller's optional callback in the facade's IAVFSCache
 * callback types and pass the entry key and result straight through.
 */
package cyber.cache

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.repository.ILocalCache
import com.taobao.alivfssdk.cache.IAVFSCache

class AvfsLocalCache(key: String) : ILocalCache {
    /**
     * The constructor key only reaches the facade's constructor; it is separate from the per-entry
     * keys that every method below takes.
     */
    private val delegate = ContainerCacheFacade(key)

    override fun clear() {
        delegate.clear()
    }

    override fun clearMemory() {
        delegate.clearMemory()
    }

    override fun getBoolean(key: String, default: Boolean?): Boolean? {
        // The elvis operator applies after the cast, so a missing entry yields the default; for
        // example, nothing stored under key with default false returns false.
        return delegate.getObject(key) as Boolean? ?: default
    }

    override fun getInt(key: String, default: Int?): Int? {
        return delegate.getObject(key) as Int? ?: default
    }

    override fun getJsonObject(key: String, default: JSONObject?): JSONObject? {
        return delegate.getObject(key) as JSONObject? ?: default
    }

    override fun getJsonObjectAsync(key: String, default: JSONObject?, callback: ILocalCache.AsyncGetCallback<JSONObject>?) {
        // The default is substituted inside the facade's callback, and only when the fetched value
        // is null; with a null callback the read still runs but its result is dropped.
        delegate.getObjectAsync(key, IAVFSCache.OnObjectGetCallback<JSONObject> { cacheKey, value ->
            callback?.onGet(cacheKey, value ?: default)
        })
    }

    override fun getLong(key: String, default: Long?): Long? {
        return delegate.getObject(key) as Long? ?: default
    }

    override fun getString(key: String, default: String?): String? {
        return delegate.getObject(key) as String? ?: default
    }

    override fun getStringAsync(key: String, default: String?, callback: ILocalCache.AsyncGetCallback<String>?) {
        delegate.getObjectAsync(key, IAVFSCache.OnObjectGetCallback<String> { cacheKey, value ->
            callback?.onGet(cacheKey, value ?: default)
        })
    }

    override fun putBoolean(key: String, value: Boolean) {
        delegate.put(key, value)
    }

    override fun putInt(key: String, value: Int) {
        delegate.put(key, value)
    }

    override fun putJSONObject(key: String, value: JSONObject?) {
        // A null JSONObject is forwarded unchanged to the facade's put, as it is in putString.
        delegate.put(key, value)
    }

    override fun putJSONObjectAsync(key: String, value: JSONObject?, callback: ILocalCache.AsyncPutCallback?) {
        // The facade's success flag is relayed to the caller as is; a null callback still lets the
        // write run, and nobody learns whether it succeeded.
        delegate.putObjectAsyncWithCallback(key, value, IAVFSCache.OnObjectSetCallback { cacheKey, success ->
            callback?.onPut(cacheKey, success)
        })
    }

    override fun putLong(key: String, value: Long) {
        delegate.put(key, value)
    }

    override fun putString(key: String, value: String?) {
        delegate.put(key, value)
    }

    override fun putStringAsync(key: String, value: String?, callback: ILocalCache.AsyncPutCallback?) {
        delegate.putObjectAsyncWithCallback(key, value, IAVFSCache.OnObjectSetCallback { cacheKey, success ->
            callback?.onPut(cacheKey, success)
        })
    }

    override fun remove(key: String) {
        delegate.removeObject(key)
    }

    override fun removeAsync(key: String, callback: ILocalCache.AsyncRemoveCallback?) {
        // As with the async put methods, the key and success flag from the facade are passed on
        // unchanged, and the removal still happens when callback is null.
        delegate.removeObjectAsyncWithCallback(key, IAVFSCache.OnObjectRemoveCallback { cacheKey, success ->
            callback?.onRemove(cacheKey, success)
        })
    }
}
