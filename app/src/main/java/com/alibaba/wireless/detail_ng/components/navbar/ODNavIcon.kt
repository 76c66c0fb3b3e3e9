/*
 * Renders a horizontal row of navigation icons from component data, and shows or hides icons as
 * the bar switches between a normal and a transparent look. onUpdate pulls the "data" object from
 * a Component and either builds the row for the first time through createView or reconciles it
 * through updateView. updateView edits icons in place when the count and types match, and rebuilds
 * everything otherwise. createNavIcon maps each item's "type" to a BaseNavIcon subclass, and
 * updateVisibility compares each icon's "displayMode" with currentDisplayMode, which
 * toNormalStatus and toTransStatus change. Each method first offers the call to a companion
 * ISurgeon flag by key.
 */
package com.alibaba.wireless.detail_ng.components.navbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.LinearLayout
import app.detail4.DetailPageState
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.detail_ng.components.navbar.icon.BaseNavIcon
import com.alibaba.wireless.detail_ng.components.navbar.icon.CartNavIcon
import com.alibaba.wireless.detail_ng.components.navbar.icon.FavorNavIcon
import com.alibaba.wireless.detail_ng.components.navbar.icon.MoreNavIcon
import com.alibaba.wireless.detail_ng.components.navbar.icon.SearchNavIcon
import com.alibaba.wireless.detail_ng.components.navbar.icon.ShareNavIcon
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import logging.GlobalFlags
import java.util.ArrayList

class ODNavIcon(context: Context, cyberContext: CyberContext) : LinearLayout(context),
    INativeComponent {
    private var data: JSONObject? = null
    /**
     * Starts as "trans", so until toNormalStatus runs, only icons with no displayMode or with
     * displayMode "trans" are visible.
     */
    private var currentDisplayMode = DISPLAY_MODE_TRANS

    /**
     * Holds the icons in the same order as the child views and the navBarItems they came from;
     * only createView clears and refills it, and updateView pairs entries by index.
     */
    private val navBarIconList = ArrayList<BaseNavIcon>()

    /**
     * The generated id is stored via setLastIndex when the context, or the base context of a
     * ContextWrapper one level down, is a DetailContextProvider Activity. clipChildren false lets
     * icons draw outside their own bounds.
     */
    init {
        orientation = HORIZONTAL
        val viewID = View.generateViewId()
        setId(viewID)
        var activity: Activity? =
            when {
                context is Activity -> context
                context is ContextWrapper && context.baseContext is Activity -> context.getBaseContext() as Activity
                else -> null
            }
        var pageState: DetailPageState? = null
        if (activity is DetailContextProvider) {
            pageState = activity.getDetailContext()
        }
        if (pageState != null) {
            pageState.setLastIndex(viewID)
        }
        setClipChildren(false)
    }

    /**
     * Returns before touching anything when data or its navBarItems array is null, so any previous
     * row stays on screen. Every item must be a JSONObject or the cast throws.
     */
    private fun createView() {
        if (InstrumentAPI.support(navIconSurgeonFlag, "4")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        // 若配置无数据，直接不渲染
        val navBarItems: JSONArray = data?.getJSONArray("navBarItems") ?: return
        // 移除所有 view
        removeAllViews()
        navBarIconList.clear()

        for (navItem in navBarItems) {
            val navIcon = createNavIcon(context, navItem as JSONObject);
            // Items with a type createNavIcon doesn't know are skipped, so the row can hold fewer
            // icons than navBarItems.
            if (navIcon != null) {
                // Each icon is a square of 32 converted through DXScreenTool.ap2px, with a 6 dp
                // left margin that also applies to the first icon.
                val iconSize = DXScreenTool.ap2px(com.alibaba.wireless.util.AppUtil.getApplication(), 32.0f)
                val layoutParams = LayoutParams(iconSize, iconSize)
                layoutParams.setMargins(DensityUtil2.dp2px(6f), 0, 0, 0)
                addView(navIcon, layoutParams)
                navBarIconList.add(navIcon)
                navIcon.createView()
                updateVisibility(navIcon)
            }
        }
    }

    private fun updateView() {
        if (InstrumentAPI.support(navIconSurgeonFlag, "5")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        val navBarItems: JSONArray = data?.getJSONArray("navBarItems") ?: return

        // 如果图标个数不一样，或者图标的类型不一样，那么重新创建视图
        if (navBarItems.size != navBarIconList.size) {
            createView()
            return
        }
        var isTypeEquals = true
        var i = 0

        // return@forEnd leaves the run block and stops the loop at the first type mismatch. Icons
        // before it have already been updated, and the whole row is then rebuilt anyway.
        run forEnd@{
            navBarIconList.forEach { navIcon ->
                val navItem = navBarItems[i++] as JSONObject
                if (navIcon.type != navItem.getString("type")) {
                    isTypeEquals = false
                    return@forEnd
                }
                navIcon.updateView(navItem)
                updateVisibility(navIcon)
            }
        }

        if (!isTypeEquals) {
            createView()
        }
    }

    private fun updateVisibility(navIcon: BaseNavIcon) {
        if (InstrumentAPI.support(navIconSurgeonFlag, "8")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, navIcon))
            return
        }
        // 设置显示、隐藏
        val displayMode = navIcon.data.getString("displayMode")
        if (displayMode.isNullOrEmpty()) {
            // 如果没有配置 displayMode，则设置为显示
            navIcon.visibility = View.VISIBLE
        } else {
            // 如果有配置 displayMode，则根据当前的 displayMode 来设置是否显示
            if (displayMode == currentDisplayMode) {
                navIcon.visibility = View.VISIBLE
            } else {
                navIcon.visibility = View.GONE
            }
        }
    }

    fun getData(): JSONObject? {
        if (InstrumentAPI.support(navIconSurgeonFlag, "1")) {
            return navIconSurgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this)
            ) as JSONObject?
        }
        return data
    }

    /**
     * Only the icons' onDestroy is called; the list and the child views are left in place.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        if (InstrumentAPI.support(navIconSurgeonFlag, "9")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any?>(this, context, cyberContext)
            )
            return
        }
        // 触发所有子 view 的销毁逻辑
        navBarIconList.forEach { widget ->
            widget.onDestroy()
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (InstrumentAPI.support(navIconSurgeonFlag, "3")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(this, context, cyberContext, component)
            )
            return
        }
        // Exceptions are rethrown only when GlobalFlags.isDebuggable() is true; otherwise the
        // update is dropped and the row keeps its last state.
        try {
            if (component.getData() == null || !component.getData().containsKey("data")) {
                return
            }
            val data = component.getData().getJSONObject("data")
            // 如果数据为空，则创建视图
            if (this.data == null) {
                this.data = data;
                createView()
            } else {
                // 如果数据不为空，则更新视图
                this.data = data
                updateView()
            }
        } catch (e: Exception) {
            if (GlobalFlags.isDebuggable()) {
                throw e
            }
        }
    }

    /**
     * Only stores the value and builds or updates no views, so the row changes only on the next
     * onUpdate.
     */
    fun setData(value: JSONObject?) {
        if (InstrumentAPI.support(navIconSurgeonFlag, "2")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(this, value)
            )
            return
        }
        this.data = value
    }

    /**
     * The mode is set before the loop so updateVisibility compares against the new value; icons
     * without a displayMode stay visible.
     */
    fun toNormalStatus() {
        if (InstrumentAPI.support(navIconSurgeonFlag, "6")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        currentDisplayMode = DISPLAY_MODE_NORMAL
        navBarIconList.forEach { widget ->
            widget.toNormalStatus()
            updateVisibility(widget)
        }
    }

    fun toTransStatus() {
        if (InstrumentAPI.support(navIconSurgeonFlag, "7")) {
            navIconSurgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        currentDisplayMode = DISPLAY_MODE_TRANS
        navBarIconList.forEach { widget ->
            widget.toTransStatus()
            updateVisibility(widget)
        }
    }

    companion object {
        /**
         * DXCBUODSearchBarWidgetNode looks up this component's data on the page state under this
         * name.
         */
        const val NAME = "detail_od_navicon_24v2"
        private const val DISPLAY_MODE_NORMAL = "normal"
        private const val DISPLAY_MODE_TRANS = "trans"
        @Transient
        private var navIconSurgeonFlag: ISurgeon? =
            null
        @Transient
        private var surgeonFlag: ISurgeon? =
            null

        /**
         * A missing type becomes "" and, like any unlisted type, returns null, which createView
         * skips.
         */
        fun createNavIcon(context: Context, navItem: JSONObject): BaseNavIcon? {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "1",
                    arrayOf<Any?>(this, context, navItem)
                ) as BaseNavIcon?
            }
            val type = navItem.getString("type") ?: ""
            return when (type) {
                "favor" -> FavorNavIcon(context, navItem)
                "cart" -> CartNavIcon(context, navItem)
                "more" -> MoreNavIcon(context, navItem)
                "search" -> SearchNavIcon(context, navItem)
                "share" -> ShareNavIcon(context, navItem)
                else -> null
            }
        }
    }
}
