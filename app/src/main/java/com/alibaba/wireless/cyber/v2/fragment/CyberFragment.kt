/*
 * Hosts a protocol-driven page inside a fragment. onCreate builds a CyberContext from the "biz"
 * and "subBiz" arguments, and onViewCreated asks loadProtocol for a Protocol. The success callback
 * stores the protocol, renders the main and "float" roots on the render pool, then posts
 * onRootViewCreated to the main thread to attach them. updateRootView later applies a new protocol
 * on the main thread and adds or removes the floating root to match. The CyberContext is the state
 * every step reads and writes.
 */
package com.alibaba.wireless.cyber.v2.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.DebugProtocolView

open class CyberFragment : BaseTrackFragment() {

    /**
     * Stays null when the fragment has no arguments, so every access below goes through safe
     * calls.
     */
    internal var cyberContext: CyberContext? = null

    /**
     * Null before the view exists, or when that id is missing or is not a FrameLayout.
     */
    private fun getContainerLayout(): FrameLayout? =
        view?.findViewById<View>(R.id.cyber_container_layout) as? FrameLayout

    open fun getCyberContext(): CyberContext? = cyberContext

    override fun getPageSpm(): String {
        // Empty string until a protocol with a "spmb" global value is stored.
        return getCyberContext()?.protocol?.global?.getString("spmb") ?: ""
    }

    /**
     * This version only reports that loading started and never calls onLoadSuccess, so nothing
     * renders unless an override calls it.
     */
    open fun loadProtocol(onLoadSuccess: (Protocol) -> Unit) {
        getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolStarted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to "default".
            val biz = it.getString("biz", "default")
            val subBiz = it.getString("subBiz", "default")
            // The context comes from the overridable factory at the end of the class and is then
            // linked back to this fragment.
            setCyberContext(getCyberContext(biz, subBiz))
            getCyberContext()?.fragment = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResource(), container, false)
    }

    open fun getLayoutResource(): Int = R.layout.layout_cyber_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading and rendering run only when wasShownOnce() is false.
        if (!wasShownOnce()) {
            loadProtocol { protocol ->
                CyberRenderThreadPool.runNow {
                    // Stored before updateSpm and rendering, since getPageSpm reads the protocol
                    // from the context.
                    getCyberContext()?.protocol = protocol
                    updateSpm()
                    renderRootView()
                }
            }
        }
    }

    open fun onRootViewCreated() {
        getContainerLayout()?.let {
            // The main root is added first, so the floating root added next draws above it.
            it.addView(getCyberContext()?.cyberRoot)
            getCyberContext()?.floatingRoot?.let { floating ->
                it.addView(floating, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The floating root spans the width and sits at the bottom of the container.
                    gravity = Gravity.BOTTOM
                })
            }
            getCyberContext()?.lifecycle?.loadLifecycle?.onRenderRootView()
            if (isDebugOpen() && it.context != null) {
                it.addView(DebugProtocolView(it.context, getCyberContext()))
            }
        }
    }

    open fun renderRootView() {
        // Skips rendering when the fragment is no longer attached to a context.
        val context = context ?: return
        val result = getCyberContext()?.containerRenderer?.render(context = context)
        if (result != null && result.state == ViewResultState.SUCCESS) {
            getCyberContext()?.cyberRoot = result.view
            getCyberContext()?.lifecycle?.loadLifecycle?.onRenderProtocol(result.state)
        } else {
            // A failed render is still reported, with a null state when there is no context or
            // renderer.
            getCyberContext()?.lifecycle?.loadLifecycle?.onRenderProtocol(result?.state)
        }

        val floatResult = getCyberContext()?.containerRenderer?.render("float", context)
        // The float root is rendered before the main root is posted to the main thread, so
        // floatingRoot is already set when onRootViewCreated runs.
        getCyberContext()?.floatingRoot =
            if (floatResult != null && floatResult.state == ViewResultState.SUCCESS) floatResult.view else null
        // Views are attached only after a successful main render; on failure the floating root is
        // kept but never added.
        if (result != null && result.state == ViewResultState.SUCCESS) {
            // 主线程执行
            CyberRenderThreadPool.runInMainThread { onRootViewCreated() }
        }
    }

    open fun setCyberContext(cyberContext: CyberContext?) {
        this.cyberContext = cyberContext
    }

    open fun updateRootView(protocol: Protocol) {
        CyberRenderThreadPool.runInMainThread {
            // Does nothing if the fragment was detached before this runs.
            val context = context ?: return@runInMainThread
            getCyberContext()?.protocol = protocol
            getCyberContext()?.containerRenderer?.update(context = context)
            syncFloatingRoot(context)
        }
    }

    /**
     * For example, a "float" node with no children removes and clears the view; if it has children
     * and a root already exists, nothing changes; otherwise the root is rendered and attached
     * once.
     */
    private fun syncFloatingRoot(context: Context) {
        val shouldShow = getCyberContext()?.protocol
            ?.getStructureNode("float")
            ?.children
            ?.isNotEmpty() == true
        val floatingRoot = getCyberContext()?.floatingRoot
        if (!shouldShow) {
            (floatingRoot?.parent as? ViewGroup)?.removeView(floatingRoot)
            getCyberContext()?.floatingRoot = null
            return
        }
        if (floatingRoot != null) {
            return
        }
        val result = getCyberContext()?.containerRenderer?.render("float", context) ?: return
        if (result.state != ViewResultState.SUCCESS) {
            return
        }
        // Recorded before the container check, so a later call with no container will not render
        // it again.
        getCyberContext()?.floatingRoot = result.view
        val container = getContainerLayout() ?: return
        result.view?.let {
            // Adding a view that already has a parent would throw, so such a view is left where it
            // is.
            if (it.parent == null) {
                container.addView(it, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM
                })
            }
        }
    }

    open fun getCyberContext(biz: String, subBiz: String) = CyberContext(biz, subBiz)
}
