/*
 * Wraps the gateway repository so that stale responses are dropped. A shared counter marks the
 * newest request. A callback only fires if the generation it captured still equals the counter and
 * alive() returns true. The guarded loads take a generation the caller got from nextGeneration().
 * The overridden data-binding load bumps the counter itself, so it also invalidates any guarded
 * load still pending. Example: a caller obtains generation 3 and starts a load, then another
 * request moves the counter to 4. The response for 3 now fails the check and is discarded.
 */
package com.alibaba.wireless.buyerorder.search.tab

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong

class OrderSearchTokenAwareRepository : CyberGatewayRepository() {

    /**
     * Shared by every load in this class, and only ever incremented.
     */
    private val generation = AtomicLong(0L)

    /**
     * Liveness check read on each callback. Once it returns false, every pending result is
     * discarded.
     */
    @Volatile
    var alive: () -> Boolean = { true }

    /**
     * Extra observer fed each successful result of the overridden data-binding load, but not of
     * the guarded loads.
     */
    @Volatile
    var dataCallback: ((JSONObject) -> Unit)? = null

    /**
     * The caller must take a fresh value here and pass it to a guarded load; reusing an old value
     * makes its results vanish.
     */
    fun nextGeneration(): Long = generation.incrementAndGet()

    fun loadProtocolGuarded(
        cyberContext: CyberContext,
        tempProtocolRoot: String?,
        bizTabId: String?,
        initialSceneName: String?,
        generation: Long,
        onSucceed: (Protocol) -> Unit,
        onFailed: () -> Unit
    ) {
        super.load(
            cyberContext,
            tempProtocolRoot,
            bizTabId,
            initialSceneName,
            false,
            {
                if (isCurrentGeneration(generation)) {
                    onSucceed(it)
                }
            },
            {
                if (isCurrentGeneration(generation)) {
                    onFailed()
                }
            }
        )
    }

    fun loadDataBindingRequestGuarded(
        dataBinding: JSONObject,
        params: HashMap<String, String>,
        generation: Long,
        onSucceed: (JSONObject) -> Unit,
        onFailed: () -> Unit
    ) {
        super.loadDataBindingRequest(
            dataBinding,
            params,
            {
                if (isCurrentGeneration(generation)) {
                    onSucceed(it)
                }
            },
            {
                if (isCurrentGeneration(generation)) {
                    onFailed()
                }
            }
        )
    }

    override fun loadDataBindingRequest(
        dataBinding: JSONObject,
        params: HashMap<String, String>,
        onSucceed: (JSONObject) -> Unit,
        onFailed: () -> Unit
    ) {
        // Every request starts a new generation, so responses of older requests are dropped.
        val my = generation.incrementAndGet()
        super.loadDataBindingRequest(
            dataBinding,
            params,
            onSucceed = {
                if (isCurrentGeneration(my)) {
                    // The observer sees the data before the caller's own success callback.
                    dataCallback?.invoke(it)
                    onSucceed(it)
                }
            },
            onFailed = {
                if (isCurrentGeneration(my)) {
                    onFailed()
                }
            }
        )
    }

    // A result is only delivered while the owner is alive and no newer request has started.
    private fun isCurrentGeneration(expectedGeneration: Long): Boolean {
        return alive() && expectedGeneration == generation.get()
    }
}
