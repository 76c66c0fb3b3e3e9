/*
 * Declares callbacks for loading a page: pre-rendering a protocol and its components, loading them
 * with success or failure, paging, refresh, cache hits or misses, and rendering the protocol and
 * root view.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Component

interface ICyberLoadLifecycle {
    val name: String

    fun onPreRenderProtocolStarted()

    fun onPreRenderProtocolFinished()

    fun onPreRenderComponentStarted(component: Component)

    fun onPreRenderComponentFinished(component: Component)

    fun onPreRenderNoProtocol()

    fun onLoadProtocolStarted()

    fun onLoadProtocolSucceed()

    fun onLoadProtocolFailed()

    fun onLoadComponentStarted(component: Component)

    fun onLoadComponentSucceed(component: Component)

    fun onLoadComponentFailed(component: Component)

    fun onLoadMore(page: Int)

    fun onRefresh()

    fun onLoadHitProtocolCache()

    fun onLoadHitViewCache()

    fun onLoadNoProtocolCache()

    /**
     * result is nullable, so an implementation must accept a render reported without a state.
     */
    fun onRenderProtocol(result: ViewResultState?)

    fun onRenderRootView()
}
