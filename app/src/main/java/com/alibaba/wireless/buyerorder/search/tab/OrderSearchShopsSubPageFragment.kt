/*
 * Shops tab subpage that holds off rendering until commitRender supplies a protocol, business
 * JSON, target component id and generation number. Before that, loadProtocol never calls its
 * callback. A first commit triggers the initial render; later commits push the JSON into the
 * existing component. onRootViewCreated mounts the root and injects whatever is pending, so data
 * committed before the view existed is applied once it does.
 */
package com.alibaba.wireless.buyerorder.search.tab

import android.taobao.windvane.jsbridge.b_2
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFragment

class OrderSearchShopsSubPageFragment : CyberTabSubPageFragment() {

    @Volatile
    private var armed: Boolean = false
    private var pendingProtocol: Protocol? = null
    private var pendingBusinessRoot: JSONObject? = null
    private var pendingTargetComponentId: String? = null
    /**
     * -1 means nothing committed yet; only commitRender changes it.
     */
    var committedGeneration: Long = -1L
        private set

    fun commitRender(
        protocol: Protocol,
        businessRoot: JSONObject,
        targetComponentId: String,
        generation: Long,
    ) {
        // Only an exact repeat is ignored; any other generation, higher or lower, is accepted.
        if (generation == committedGeneration) return
        armed = true
        pendingProtocol = protocol
        pendingBusinessRoot = businessRoot
        pendingTargetComponentId = targetComponentId
        // Pending state is saved before the context and view checks, so an early return still
        // leaves it for loadProtocol and onRootViewCreated.
        committedGeneration = generation
        val context = cyberContext ?: return
        // With no root yet, the protocol is set and a render starts, but only once view and
        // context exist; with a root, only the business data changes.
        if (context.cyberRoot == null) {
            if (view == null || getContext() == null) return
            context.protocol = protocol
            renderRootView()
        } else {
            injectBusinessRoot()
        }
    }

    override fun loadProtocol(onLoadSuccess: (Protocol) -> Unit) {
        // Armed with a pending protocol, it is passed straight through; armed without one, the
        // base loader runs; not armed, nothing happens.
        pendingProtocol?.takeIf { armed }?.let(onLoadSuccess)
            ?: if (armed) super.loadProtocol(onLoadSuccess) else Unit
    }

    override fun onRootViewCreated() {
        // The root is added only if the container id resolves to a FrameLayout.
        view?.findViewById<View>(R.id.cyber_container_layout)
            ?.let { it as? FrameLayout }
            ?.addView(cyberContext?.cyberRoot)
        cyberContext?.lifecycle?.loadLifecycle?.onRenderRootView()
        // Injection follows the render lifecycle call so the target component is in place.
        injectBusinessRoot()
    }

    private fun injectBusinessRoot() {
        val context = cyberContext ?: return
        val businessRoot = pendingBusinessRoot ?: return
        val componentId = pendingTargetComponentId ?: return
        val androidContext = getContext() ?: return
        // Protocol data and renderer are updated together so they match; any missing piece makes
        // this a silent no-op.
        context.protocol?.getComponent(componentId)?.data = businessRoot
        context.containerRenderer.updateData(androidContext, componentId, businessRoot)
    }

    companion object {
        fun createWithScene(
            biz: String?,
            subBiz: String?,
            scene: String?,
            params: String?,
            defaultSceneName: String?,
            renderData: Boolean,
        ): OrderSearchShopsSubPageFragment {
            val fragment = OrderSearchShopsSubPageFragment()
            val args = b_2.a("biz", biz, "subBiz", subBiz)
            args.putString("scene", scene)
            args.putString("params", params)
            args.putString("defaultSceneName", defaultSceneName)
            args.putBoolean("renderData", renderData)
            fragment.arguments = args
            return fragment
        }
    }
}
