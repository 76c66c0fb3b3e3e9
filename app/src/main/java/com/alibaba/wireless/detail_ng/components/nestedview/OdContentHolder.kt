/*
 * Supplies a placeholder view that is later swapped, once, for either a native list or a web view.
 * render reads the "detail_od_struct_description" component from the page model and adds
 * detailModel to each native description item. It then parses the component data as its own
 * Protocol and builds the root container into cyberContext. A BelvoZa result with items sets
 * hasItems and triggers switchContent. loadUrl runs render first, so the URL is loaded only when
 * no list took the slot, and once attached is set, render, loadUrl and switchContent all return
 * immediately.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.container.IContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import app.detail3.AppHolder
import app.detail4.DetailPageState
import com.alibaba.wireless.detail_nested.view.ODWebView

/**
 * OdContentHolder 维护三个子 View:
 *   1. containerView (LLinearLayout) - 占位 View
 *   2. webView (ODWebView) - H5 模式
 *   3. recyclerView (LRecyclerView) - 列表实体
 *
 * 状态流转:
 *   - 初始: containerView 在容器中
 *   - hasItems=true: containerView -> recyclerView
 *   - hasItems=false: containerView -> webView
 *   切换由 switchContent 完成, attached 标志防止重复切换.
 */
class OdContentHolder(detailContext: DetailPageState) {
    private val detailContext: DetailPageState = detailContext
    private val containerView: LLinearLayout
    private var webView: ODWebView? = null
    var recyclerView: LRecyclerView? = null
    private var hasItems = false
    private var attached = false
    /**
     * One CyberContext is kept for the holder's whole life; each render assigns a new protocol to
     * it.
     */
    private val cyberContext = CyberContext(AppHolder.INSTANCE.detailPage)

    init {
        val viewId = View.generateViewId()
        containerView = LLinearLayout(detailContext.activity!!)
        containerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        containerView.id = viewId
    }

    fun switchContent() {
        if (attached) return
        // Without a parent there is nothing to swap. attached stays false, so a later call can
        // still switch.
        val parent = containerView.parent ?: return
        val vg = parent as ViewGroup
        // The replacement goes in at the placeholder's index, so the order of siblings in the
        // parent is kept.
        val index = vg.indexOfChild(containerView)
        if (index >= 0) {
            vg.removeView(containerView)
            if (hasItems) {
                // hasItems is set only by render, after recyclerView has been created, so
                // recyclerView is non-null on this branch.
                vg.addView(recyclerView, index)
            } else {
                if (webView === null) {
                    webView = ODWebView(detailContext.activity)
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webView!!.layoutParams = params
                }
                vg.addView(webView!!, index)
            }
        }
        // attached is set even when the placeholder was not found among the parent's children, so
        // no later swap is attempted.
        attached = true
    }

    /**
     * Destroys the web view, if any, and clears the field. A second call sees null and does
     * nothing.
     */
    fun destroyWebView() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
    }

    /**
     * Walks protocol -> detail_od_struct_description data -> component -> od_native_desc_area ->
     * data -> items. A missing step anywhere returns null.
     */
    fun getNativeDescItems(): JSONArray? {
        val model: JSONObject? = detailContext.model
        val protocol: Protocol? = model?.getObject("protocol", Protocol::class.java)
        if (protocol === null) return null

        val payload: JSONObject? = protocol.getComponent("detail_od_struct_description")?.data
        if (payload === null) return null

        val component = payload.getJSONObject("component") ?: return null
        val areaData = component.getJSONObject("od_native_desc_area")?.getJSONObject("data")
        return areaData?.getJSONArray("items")
    }

    fun getContentView(): View {
        return containerView
    }

    fun loadUrl(url: String) {
        if (attached) return
        // If render finds items, it swaps in the list and sets attached. switchContent then does
        // nothing and webView stays null, so the load is skipped. Otherwise the web view takes the
        // slot and loads url.
        render()
        switchContent()
        webView?.loadUrl(url)
    }

    fun render() {
        if (attached) return

        // 给每个 item 注入 detailModel
        val model = detailContext.model
        val globalScriptData = model?.getJSONObject("globalScriptData")
        val detailModel = globalScriptData?.getJSONObject("detailModel")
        // Items that are not JSON objects, or that have no data object, are skipped.
        getNativeDescItems()?.forEach { item ->
            if (item is JSONObject) {
                item.getJSONObject("data")?.put("detailModel", detailModel)
            }
        }

        // Any early return leaves hasItems false and attached unchanged, so a later loadUrl can
        // still fall back to the web view.
        val protocol = detailContext.model?.getObject("protocol", Protocol::class.java) ?: run {
            return
        }
        val component = protocol.getComponent("detail_od_struct_description")
        val componentData = component?.data
        if (componentData === null || componentData.isEmpty()) {
            return
        }

        // The component data is itself a whole protocol. Its structure, keyed by rootName, selects
        // the container renderer below.
        val realProtocol = JSON.toJavaObject(componentData, Protocol::class.java)
        if (realProtocol === null) {
            return
        }
        // The list is built only once and reused across renders, with item animations and
        // overscroll turned off and a fixed size set.
        if (recyclerView === null) {
            recyclerView = LRecyclerView(
                AppHolder.INSTANCE.rootName,
                detailContext.activity,
                cyberContext
            ).also {
                it.layoutManager = OffsetLinearLayoutManager(detailContext.activity)
            }
            recyclerView!!.itemAnimator = null
            recyclerView!!.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView!!.setHasFixedSize(true)
            var params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            recyclerView!!.layoutParams = params
        }
        cyberContext.protocol = realProtocol

        val structure = realProtocol.getStructure()
        val struct = structure?.get(AppHolder.INSTANCE.rootName)
        val type = struct?.getType()
        if (type != null) {
            val containerRenderer: IContainerRenderer<out View, out Any>? = ContainerRenderer.get(type, AppHolder.INSTANCE.detailPage)
            val buildResult = containerRenderer?.buildAndRender(
                AppHolder.INSTANCE.rootName, detailContext.activity!!, cyberContext
            )
            // The view is switched only if a BelvoZa rendered with at least one item. Otherwise
            // hasItems stays false, and a later switchContent falls back to the web view.
            if (buildResult != null && buildResult.state === ViewResultState.SUCCESS) {
                val rView = buildResult.view
                if (rView != null && rView is BelvoZa) {
                    if (rView.adapter != null && rView.adapter!!.itemCount > 0) {
                        hasItems = true
                        switchContent()
                    }
                }
            }
        }

    }
}
