/*
 * Defines what a search result list view offers its callers: filter state, adapter size and item
 * positions, theme changes, scrolling, and extension words. Only hasHeaderComponent and
 * appendAICpvInfos have default bodies, so implementers may leave those two out.
 */
package com.alibaba.wireless.newsearch.result.view

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

/**
 * 结果页的ListView
 */
interface ISearchListView {
    fun getFilterModel(): FilterModel
    @Deprecated("use getPosition(runtimeContext)")
    fun getAdapter(): ListAdapter
    /**
     * Defaults to false, so a view that does not override this reports no header of any type.
     */
    fun hasHeaderComponent(componentType: String): Boolean = false
    fun getAdapterSize(): Int
    fun getLastShownItemPosition(): Int
    fun changeTheme(config: JSONObject?)
    fun scrollToTop()
    fun getPosition(component: Component): Int
    fun appendAICpvInfos(cpvInfos: JSONObject?) {}
    fun toggleFilter(
        i: String,
        key: String,
        config: JSONObject?,
        eventName: String?,
        message: String?,
        function: (String, Boolean) -> Unit,
        function1: (String, String) -> Unit
    )

    fun getTabCode(): String
    fun addExtensionWord(jsonObject: JSONObject)
    fun canScrollVertically(direction: Int): Boolean
}
