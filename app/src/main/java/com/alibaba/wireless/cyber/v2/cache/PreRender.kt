/*
 * Builds views for a CyberContext ahead of display. renderProtocol takes the protocol cached for
 * biz and subBiz, renders its root container into ViewCacheCenter, fires lifecycle callbacks, then
 * schedules every component's view holder on CyberRenderThreadPool, storing results in the
 * context's viewHolderCacheCenter. Each component is rendered against its own PreRenderContext,
 * which replaceContext later repoints at the real Context.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.adapter.getDefaultViewType
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol

class PreRender(cyberContext: CyberContext) {
    private val cyberContext = cyberContext

    fun getCyberContext(): CyberContext {
        return cyberContext
    }

    /**
     * 从protocol里面拿到component组装viewHolder放到viewHolderCache里面
     */
    fun preRender(context: Context) {
        if (cyberContext.protocol == null)
            return
        // The same config check is repeated in the per-component overload, so both gates must
        // allow caching.
        if (CyberConfigCenter.isViewHolderCacheEnable(cyberContext.biz)) {
            // Components with null values are skipped, and each remaining one becomes a separate
            // pool task, so cache entries can arrive in any order.
            cyberContext.protocol?.component?.entries?.forEach { value ->
                value.value?.let {
                    preRender(context, it)
                }
            }
        }
    }

    fun renderProtocol(context: Context) {
        // The started callback always fires before the lookup, ahead of either the no-protocol or
        // the finished callback.
        cyberContext.lifecycle.loadLifecycle.onPreRenderProtocolStarted()
        val protocol = ProtocolCacheCenter.get(cyberContext.biz).get(cyberContext.subBiz)
        renderProtocol(context, protocol)
    }

    fun replaceContext(actualContext: Context, root: View?) {
        if (root == null) {
            return
        }
        // 当Context未更改时，后面的更新操作，可以直接跳过
        if (root.context == actualContext) {
            return
        }
        // 1, 如果root是ViewGroup, 则循环替换，直到末端，并尝试更改 PreRenderContext
        if (root is ViewGroup) {
            // Children are processed depth-first before this group's own PreRenderContext is
            // swapped.
            for (i in 0 until root.childCount) {
                replaceContext(actualContext, root.getChildAt(i))
            }
            // Only views built on a PreRenderContext can be repointed; other contexts stay
            // unchanged.
            if (root.context is PreRenderContext) {
                (root.context as PreRenderContext).setCurrentContext(actualContext)
            }
        } else {
            // 2, 如果root是View, 则尝试更改 PreRenderContext
            if (root.context is PreRenderContext) {
                (root.context as PreRenderContext).setCurrentContext(actualContext)
            }
        }
    }

    fun renderProtocol(context: Context, protocol: Protocol?) {
        if (protocol == null) {
            // Even without a protocol, an entry with a null view is stored under subBiz.
            ViewCacheCenter.get(cyberContext.biz).set(cyberContext.subBiz, ViewCacheResource(cyberContext, null))
            cyberContext.lifecycle.loadLifecycle.onPreRenderNoProtocol()
        } else {
            cyberContext.protocol = protocol
            // Without a typed "root" structure entry no view cache entry is written, yet the
            // finished callback and component pre-rendering still run.
            if (cyberContext.protocol?.structure?.get("root")?.type != null) {
                val viewResult = cyberContext.containerRenderer.render("root", context)
                ViewCacheCenter.get(cyberContext.biz).set(cyberContext.subBiz, ViewCacheResource(cyberContext, viewResult))
            }
            cyberContext.lifecycle.loadLifecycle.onPreRenderProtocolFinished()
            // Component rendering is asynchronous, so it may complete after the finished callback
            // has fired.
            preRender(context)
        }
    }

    /**
     * 在渲染线程中渲染component，并把结果放到viewHolderCache里面
     */
    fun preRender(context: Context, component: Component) {
        if (CyberConfigCenter.isViewHolderCacheEnable(cyberContext.biz)) {
            CyberRenderThreadPool.runNow(Runnable {
                val type = getDefaultViewType(component.template)
                // A fresh PreRenderContext per component lets replaceContext swap each view tree's
                // base context later.
                val viewHolder = ComponentRenderer.renderData(PreRenderContext(context), cyberContext, component)
                val cache = ViewHolderCacheResource(component, viewHolder)
                // The cache is keyed by the default view type derived from the component's
                // template.
                cyberContext.viewHolderCacheCenter.putViewHolderCache(type, cache)
                cyberContext.lifecycle.performanceLifecycle.onPutViewHolderCache(type, component.template.componentType)
            })
        }
    }
}
