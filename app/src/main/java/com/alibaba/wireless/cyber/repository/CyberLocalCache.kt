/*
 * Stores and reads strings, JSON objects, numbers and booleans in a ContainerCache, with direct
 * calls and callback-based variants. Each public method first checks InstrumentAPI.support with
 * its own string id. When that check passes, the method hands its receiver and arguments to
 * surgeonFlag's dispatch and returns that result instead of running its body. Otherwise the call
 * goes straight to the wrapped cache. Async variants repeat the check with a second id inside the
 * cache callback before they call the caller's callback. Direct reads cast the stored object to
 * the requested type, so a value must be read with the type it was written with.
 */
package com.alibaba.wireless.cyber.repository

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.container.cache.ContainerCache

/**
 * Each instance wraps its own ContainerCache opened with the constructor key; the key argument of
 * each method addresses an entry inside that cache.
 */
class CyberLocalCache(key: String) : ILocalCache {
    /**
     * Created once per instance and never reassigned, so every call on this object reaches the
     * same store named by the constructor key.
     */
    private val containerCache: ContainerCache = ContainerCache(key)

    override fun getString(key: String, defaultValue: String?): String? {
        // Every method first asks the instrumentation whether it takes over this id; if so, the
        // call is forwarded and the local cache is never touched.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            // The dispatched result is cast to String?, so whatever handles id "1" must return a
            // String or null, or this line throws.
            return surgeonFlag!!.`surgeon$dispatch`("1", this, key, defaultValue) as String?
        }
        // A missing key returns defaultValue.
        // If the stored value has a different type, the cast throws ClassCastException.
        return (containerCache.getAsObject(key) as String?) ?: defaultValue
    }

    /**
     * The result reaches the caller only through callback; the method itself returns nothing.
     */
    override fun getStringAsync(key: String, defaultValue: String?, callback: ILocalCache.AsyncGetCallback<String>?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", this, key, defaultValue, callback)
            return
        }
        // The lambda's key shadows the parameter, so the callback receives the key reported by the
        // cache.
        containerCache.getAsObjectAsync<Any>(key) { key, value ->
            if (InstrumentAPI.support(surgeonFlag, "19")) {
                // This id differs from the outer one ("19" against "2"), and the dispatch receives
                // the callback rather than this. The delivery step can therefore be taken over
                // apart from the read itself.
                surgeonFlag!!.`surgeon$dispatch`("19", callback, defaultValue, key, value)
                return@getAsObjectAsync
            }
            if (callback != null) {
                // Only a null value falls back to defaultValue. A null callback means the result
                // is dropped.
                if (value == null) {
                    callback.onGet(key, defaultValue)
                } else {
                    // A stored value of another type throws ClassCastException here, inside the
                    // cache callback, and the caller's callback is not reached.
                    callback.onGet(key, value as String?)
                }
            }
        }
    }

    override fun getJsonObject(key: String, defaultValue: JSONObject?): JSONObject? {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", this, key, defaultValue) as JSONObject?
        }
        return containerCache.getAsObject(key) as JSONObject?
    }

    override fun getJsonObjectAsync(key: String, defaultValue: JSONObject?, callback: ILocalCache.AsyncGetCallback<JSONObject>?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", this, key, defaultValue, callback)
            return
        }
        // Same flow as getStringAsync: "4" guards the whole call, "20" guards delivery, and a
        // non-null value is cast to JSONObject?.
        containerCache.getAsObjectAsync<Any>(key) { key, value ->
            if (InstrumentAPI.support(surgeonFlag, "20")) {
                surgeonFlag!!.`surgeon$dispatch`("20", callback, defaultValue, key, value)
                return@getAsObjectAsync
            }
            if (callback != null) {
                if (value == null) {
                    callback.onGet(key, defaultValue)
                } else {
                    // A stored value that is not a JSONObject throws here before onGet runs.
                    callback.onGet(key, value as JSONObject?)
                }
            }
        }
    }

    override fun getLong(key: String, defaultValue: Long?): Long? {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", this, key, defaultValue) as Long?
        }
        // Read with the getter that matches the put call. A value stored by putInt cannot be cast
        // to Long, and the cast throws.
        return containerCache.getAsObject(key) as Long?
    }

    override fun getInt(key: String, defaultValue: Int?): Int? {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", this, key, defaultValue) as Int?
        }
        // After putInt("n", 3), getInt("n", 0) returns 3, and a missing "n" returns 0. After
        // putLong("n", 3L) it throws, because a boxed Long is not an Int.
        return (containerCache.getAsObject(key) as Int?) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean?): Boolean? {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", this, key, defaultValue) as Boolean?
        }
        // Only null triggers the fallback, so a stored false comes back as false rather than as
        // defaultValue.
        return (containerCache.getAsObject(key) as Boolean?) ?: defaultValue
    }

    override fun putJSONObject(key: String, value: JSONObject?) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", this, key, value)
            return
        }
        // All put methods share one key space, so this overwrites an entry of any type stored
        // under the same key, and later typed reads must match.
        containerCache.put(key, value)
    }

    override fun putJSONObjectAsync(key: String, value: JSONObject?, callback: ILocalCache.AsyncPutCallback?) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", this, key, value, callback)
            return
        }
        // The lambda's key and value shadow the parameters, so onPut receives the pair the cache
        // reports back rather than the arguments passed in.
        containerCache.putAsync(key, value) { key, value ->
            if (InstrumentAPI.support(surgeonFlag, "21")) {
                surgeonFlag!!.`surgeon$dispatch`("21", callback, key, value)
                return@putAsync
            }
            // With a null callback the write still happens, but completion is not reported to
            // anyone.
            callback?.onPut(key, value)
        }
    }

    override fun putString(key: String, value: String?) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", this, key, value)
            return
        }
        containerCache.put(key, value)
    }

    override fun putStringAsync(key: String, value: String?, callback: ILocalCache.AsyncPutCallback?) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", this, key, value, callback)
            return
        }
        // Mirrors putJSONObjectAsync: "11" guards the call and "22" guards delivery to the
        // callback.
        containerCache.putAsync(key, value) { key, value ->
            if (InstrumentAPI.support(surgeonFlag, "22")) {
                surgeonFlag!!.`surgeon$dispatch`("22", callback, key, value)
                return@putAsync
            }
            callback?.onPut(key, value)
        }
    }

    override fun putLong(key: String, value: Long) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", this, key, value)
            return
        }
        // The value is stored boxed as a Long; reading it with getInt or getBoolean throws
        // ClassCastException.
        containerCache.put(key, value)
    }

    override fun putInt(key: String, value: Int) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", this, key, value)
            return
        }
        // Stored as a boxed Int, so getLong on this key throws rather than widening the number.
        containerCache.put(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", this, key, value)
            return
        }
        containerCache.put(key, value)
    }

    override fun remove(key: String) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", this, key)
            return
        }
        // Removes only the entry under key within this instance's cache; other instances built
        // with other constructor keys are untouched.
        containerCache.remove(key)
    }

    override fun removeAsync(key: String, callback: ILocalCache.AsyncRemoveCallback?) {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", this, key, callback)
            return
        }
        // Same shadowing as the put callbacks: onRemove gets the key and value the cache reports
        // for the removal.
        containerCache.removeAsync(key) { key, value ->
            if (InstrumentAPI.support(surgeonFlag, "23")) {
                surgeonFlag!!.`surgeon$dispatch`("23", callback, key, value)
                return@removeAsync
            }
            callback?.onRemove(key, value)
        }
    }

    override fun clear() {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", this)
            return
        }
        // Handled entirely by ContainerCache; clearMemory below is a separate call with its own
        // dispatch id, "18".
        containerCache.clear()
    }

    override fun clearMemory() {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", this)
            return
        }
        containerCache.clearMemory()
    }

    /**
     * This is shared by all instances, so one instrumentation state applies to every cache.
     */
    companion object {
        // Set by the patch instrumentation; when supported, calls are routed through it.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
