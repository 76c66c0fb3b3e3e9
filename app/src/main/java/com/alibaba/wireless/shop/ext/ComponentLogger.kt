/*
 * Gathers shop page markers as string pairs in pendingParams until flush() reports them through
 * ShopSLSLog. putParam overwrites a key, while appendParam joins repeated values with ';'. flush
 * reads the Orange switch once and caches it. When the switch is off, flush discards what was
 * gathered. When it is on, flush sends a snapshot only if a listed error key has a value, then
 * removes what it copied. Whenever InstrumentAPI.support reports an id for surgeonFlag, that
 * method's work goes to surgeon$dispatch instead of its own body.
 */
package com.alibaba.wireless.shop.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.orange.OrangeConfig
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object ComponentLogger {
    private var surgeonFlag: ISurgeon? = null
    /**
     * Cached result of the Orange switch, read and written only inside synchronized(this) in flush
     * together with initialized; once initialized is true, later flushes reuse it without reading
     * the config again.
     */
    private var slsEnabled = false
    private var initialized = false
    /**
     * Values waiting for flush. A null passed to putParam is stored as "", which flush's key check
     * treats as unset.
     */
    private val pendingParams = ConcurrentHashMap<String, String>()


    @JvmStatic
    fun setNeedPrefetch(isNeedPrefetch: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf("needPrefetch", isNeedPrefetch))
        } else {
            // Stored through putParam, so a second call replaces the first and the map holds the
            // text "true" or "false".
            putParam("needPrefetch", isNeedPrefetch.toString())
        }
    }


    @JvmStatic
    fun appendParam(key: String, appendValue: String) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(key, appendValue))
            return
        }
        try {
            // Locking the map keeps the read and the joined write together, so another appendParam
            // or flush's snapshot and removal cannot interleave. Note that putParam itself writes
            // without this lock.
            synchronized(pendingParams) {
                if (pendingParams.containsKey(key)) {
                    val currentValue = if (InstrumentAPI.support(surgeonFlag, "5")) {
                        surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(key)) as String?
                    } else {
                        pendingParams[key]
                    }
                    if (currentValue == null) {
                        putParam(key, appendValue)
                    } else {
                        // Values build up in call order, for example appending "x" then "y" under
                        // one key gives "x;y".
                        pendingParams[key] = "$currentValue;$appendValue"
                    }
                } else {
                    putParam(key, appendValue)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun putParam(key: String, value: String?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(key, value))
        } else {
            pendingParams[key] = value ?: ""
        }
    }


    /** Markers of the shop page: prefetch flag, errors and data sizes, gathered until flush. */
    @JvmStatic
    fun markPrefetch(isNeedPrefetch: Boolean) = setNeedPrefetch(isNeedPrefetch)

    /** Repeated records under one key are joined with ';' (see appendParam). */
    @JvmStatic
    fun log(key: String, value: String) = appendParam(key, value)

    @JvmStatic
    fun logError(key: String, value: String) = appendParam(key, value)

    @JvmStatic
    fun logShopError(key: String, value: String) = appendParam(key, value)

    /** Data markers keep only their latest value. */
    @JvmStatic
    fun logData(key: String, value: String?) = putParam(key, value)

    @JvmStatic
    fun record(key: String, value: String?) = putParam(key, value)

    /** The page reports through this logger; clear() sends what was gathered and empties it. */
    @JvmStatic
    val reporter: ComponentLogger
        get() = this

    /**
     * Not just an empty-out: this runs the whole flush, which may send the data.
     */
    fun clear() = flush()

    fun flush() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
            return
        }
        val isSLSEnable = synchronized(this) {
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this)) as Boolean
            } else {
                if (initialized) {
                    slsEnabled
                } else {
                    // Only the exact text "true" turns reporting on; a missing config falls back
                    // to "false".
                    slsEnabled =
                        "true" == OrangeConfig.getInstance().getConfig(
                            "order_orange_config",
                            "newShopSLSOpen",
                            "false"
                        )
                    initialized = true
                    slsEnabled
                }
            }
        }
        // With reporting off, everything gathered is dropped unsent.
        if (!isSLSEnable) {
            if (InstrumentAPI.support(surgeonFlag, "7")) {
                surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            } else {
                pendingParams.clear()
            }
            return
        }
        if (pendingParams.isEmpty()) {
            return
        }
        // The snapshot is copied under the map lock, so sending works on a fixed copy while other
        // threads keep writing.
        val data = HashMap<String, String>()
        synchronized(pendingParams) {
            data.putAll(pendingParams)
        }
        val shouldSend = if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Boolean
        } else {
            // The batch is sent only when at least one of these keys has a non-empty value. With
            // only needPrefetch set, nothing is sent, yet the params are still cleared below.
            arrayOf(
                "errorPageUrl",
                "errorMemberId",
                "errorParseParamFollow",
                "errorItemFragmentInit",
                "itemFragmentPreInit",
                "retryRefreshPage",
                "errorOutlineParamData",
                "componentsIsEmpty",
                "componentBgBannerError",
                "componentNavigatorError",
                "componentHeaderError",
                "componentNavError",
                "unExpectedError"
            ).firstNotNullOfOrNull { key ->
                if (data[key].isNullOrEmpty()) null else Unit
            } != null
        }
        if (shouldSend) {
            ShopSLSLog.instance.log(data)
        }
        // The gathered params are cleared after every flush, whether or not they were sent.
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
        } else {
            synchronized(pendingParams) {
                // remove(k, v) deletes an entry only while it still equals the snapshot. For
                // example, if "x" grew to "x;y" after the copy, it stays for the next flush.
                data.forEach { (k, v) -> pendingParams.remove(k, v) }
            }
        }
    }
}
