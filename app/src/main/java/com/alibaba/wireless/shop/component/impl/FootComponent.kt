/*
 * Builds the shop page's footer tab bar from the "footer" protocol entry and keeps it in step with
 * page navigation. onCreateView inflates the layout and routes tab selection to the shop view and
 * to click tracking. onBindView reads the menu array, rebuilds navItemMap in menu order and hands
 * those items to FooterTabLayout with the starting index. dispatchAction then finds tabs by
 * sub-page id in that same map, so it can only match after a successful bind. Every JSON lookup
 * goes through the private walk helper.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.component.api.AbstractComponent
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.entity.FooterTabItem
import com.alibaba.wireless.shop.ext.gone
import com.alibaba.wireless.shop.ext.jsonToMap
import com.alibaba.wireless.shop.ext.logE
import com.alibaba.wireless.shop.ext.show
import com.alibaba.wireless.shop.view.FooterTabLayout
import com.alibaba.wireless.shop.view.api.IShopView

class FootComponent(dataReferenceKey: List<String>) : AbstractComponent(dataReferenceKey) {

    /**
     * mutableMapOf keeps insertion order, so a tab's position in this map equals its index in the
     * list given to setData; a repeated id replaces the value but keeps the first position.
     */
    private val navItemMap: MutableMap<String, FooterTabItem> = mutableMapOf()
    private var tabLayout: FooterTabLayout? = null

    class Builder : IComponent.Builder {

        override fun dataReferenceKey(): List<String> {
            return listOf("footer")
        }

        override fun build(): AbstractComponent {
            return FootComponent(dataReferenceKey())
        }
    }

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {

        val viewHolder =
            LayoutInflater.from(context).inflate(R.layout.component_footer, iShopView.rootContainer, false)
        tabLayout = viewHolder.findViewById<View>(R.id.footer_tab_layout) as FooterTabLayout
        // The item's own trackInfo map is changed in place, so footer_tab_id stays in it for later
        // clicks too.
        tabLayout?.setSelectedUnit { data, index ->
            iShopView.onFooterTabSelected(data)
            val trackInfo = data.trackInfo
            trackInfo["footer_tab_id"] = data.id
            iShopView.viewTrack("clickFooterBar", data.trackInfo)
        }
        return IComponent.ViewHolder(viewHolder, iShopView)
    }

    override fun onBindView(viewHolder: IComponent.ViewHolder, data: Map<String, Protocol>) {
        viewHolder.itemView.show()
        // Only the first child of "root" is used; any missing step gives null, walk on null gives
        // null, and the bar is then hidden.
        val footerChild = data[type()]?.structure?.get("root")?.children?.getOrNull(0)
        val footerData = footerChild?.let { data[type()]?.component?.get(it)?.data }
        val menuArray = footerData.walk<JSONArray>("newMenuObj")
        val trackInfo = footerData.walk<JSONObject>("trackInfo")
        // On an empty or missing menu the previous navItemMap and tab layout contents are left as
        // they were.
        if (menuArray.isNullOrEmpty()) {
            viewHolder.itemView.gone()
            logE(javaClass.simpleName, "onBindView: jsonArray is null")
            return
        }

        navItemMap.clear()

        var currentIndex = 0
        val mIncomeInitialTabId = viewHolder.iShopView.shopViewModel.pageInfo.initTabId
        for (navJsonObject in menuArray) {
            if (navJsonObject !is JSONObject) {
                continue
            }

            // Every menu entry that is a JSONObject must carry an id, or this line throws.
            val id = navJsonObject.walk<String>("id")!!
            val uri = navJsonObject.walk<String>("uri")
            val txt = navJsonObject.walk<String>("name") ?: ""
            val activeColor = navJsonObject.walk<String>("activeColor") ?: "FF4000"
            val normalColor = navJsonObject.walk<String>("normalColor") ?: "000000"
            val activeIcon = navJsonObject.walk<String>("activeIcon")
            val normalIcon = navJsonObject.walk<String>("normalIcon")

            // sub view id
            val subPageIds = navJsonObject.walk<List<String>>("subPageIds")
            val tabType = navJsonObject.walk<String>("type")

            val item = FooterTabItem(
                id,
                uri,
                txt,
                activeColor,
                normalColor,
                activeIcon,
                normalIcon,
                subPageIds,
                tabType,
                navJsonObject.walk<JSONObject>("trackInfo").jsonToMap()
            )

            navItemMap[id] = item

            // 传入判断 selectedIndex
            if (item.subPageIds?.contains(mIncomeInitialTabId) == true) {
                currentIndex = navItemMap.keys.indexOf(id)
            }
        }
        // The impression is sent once per bind that reaches this point, and only when the footer
        // data has a trackInfo object.
        trackInfo?.let {
            viewHolder.iShopView.viewTrack("impFooterBar", trackInfo.jsonToMap(), true)
        }
        tabLayout?.setData(navItemMap.values.toList(), currentIndex)
    }

    override fun dispatchAction(action: String, data: Any?): Boolean {
        // Only "navToFooterTab" can return true, and only when a tab matches; "tabRollBack" and
        // unknown actions return false.
        when (action) {
            "navToFooterTab" -> {
                if (setTab(data)) {
                    return true
                }
            }
            "tabRollBack" -> {
                tabLayout?.rollbackTab()
            }
        }
        return false
    }

    override fun type(): String {
        return "footer"
    }

    private fun setTab(data: Any?): Boolean {
        var targetIndex = -1
        // Unlike onBindView, the first matching tab wins here.
        for ((index, e) in navItemMap.entries.withIndex()) {
            val subPageIds = e.value.subPageIds
            if (subPageIds?.contains(data) == true) {
                targetIndex = index
                break
            }
        }

        if (targetIndex >= 0) {
            tabLayout?.setCurrentTabSilent(targetIndex)
            return true
        }

        return false
    }
}

/**
 * Follows a dot-separated path through nested JSON objects and arrays. When a String is
 * requested, JSON values and booleans/ints are converted to their string form.
 */
private inline fun <reified T> Any?.walk(path: String): T? {
    // For "a.0.b" this reads key a, then array index 0, then key b; a non-numeric or out-of-range
    // index, or a non-container before the path ends, returns null.
    var value: Any? = this
    for (key in path.split(".")) {
        value = when (value) {
            is JSONObject -> value[key]
            is JSONArray -> {
                val index = key.toIntOrNull()
                if (index != null && index >= 0 && index < value.size) value[index] else return null
            }
            else -> return null
        }
    }
    // With reified T this is true when T can hold a String, e.g. String or Any; then a Boolean
    // true becomes "true" and an Int 5 becomes "5", while a Long falls to the cast below and
    // yields null.
    if ("" is T) {
        when (value) {
            is JSONObject -> return JSONObject.toJSONString(value) as T
            is JSONArray -> return JSONArray.toJSONString(value) as T
            is Boolean, is Int -> return value.toString() as T
        }
    }
    // The safe cast gives null on a type mismatch; generic arguments such as List<String> are
    // erased, so only the List part is checked.
    return value as? T
}
