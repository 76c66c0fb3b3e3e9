/*
 * Builds analytics argument maps for search-filter exposures and clicks and sends them through
 * UTLog. Every public event method starts from putTrackArgs, which adds fixed flags, the scene's
 * common arguments and the quick filter's traceId and pageId. Most methods then add event fields
 * and the filter's own expo or click data, and all call putSpmCnt just before logging. Selected
 * ids and names are gathered by the recursive putSelection and putSelectionItem pair into
 * caret-joined strings. The only outside state it changes is the isExposed flag on a property
 * value.
 */
package com.alibaba.wireless.cbukmmcommon.search.track

import com.alibaba.wireless.cbukmmcommon.log.UTLog
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene
import com.alibaba.wireless.cbukmmcommon.search.util.TrackUtil

/**
 * Holds no fields; every call builds a fresh map, so one instance can serve any filter.
 */
class SearchTrackStrategy {

    // 行为埋点 筛选项曝光
    fun valueExpose(
        filterManager: FilterManager,
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        // A null value passes this check and still logs an exposure, though nothing can be marked.
        if (propertyValue?.isExposed == true) {
            // 曝光过就不重复曝光
            return
        }
        // Setting the flag here is what makes later calls for the same value return at the check
        // above.
        propertyValue?.isExposed = true
        val args = putTrackArgs(filterManager, scene)
        // Only group values add their own id and name; a plain value is logged without them.
        if (propertyValue is PropertyGroup) {
            args["id"] = propertyValue.value as Any
            args["name"] = propertyValue.title as Any
        }
        // The prefix is both the log event name and the spm name; any other filter type gives an
        // empty name.
        val prefix = when (filterType) {
            FilterType.QUICK_FILTER -> "frontFilter"
            FilterType.RIGHT_FILTER -> "smartNavigation"
            else -> ""
        }
        // expo_data comes from the filter of this type, not from the quick filter used in
        // putTrackArgs.
        val filter = filterManager.getFilter(filterType)
        val trackInfo = filter?.trackInfo
        if (trackInfo != null) {
            trackInfo.expoData?.let {
                args["expo_data"] = it
            }
        }
        putSpmCnt(filterManager, args, prefix)
        UTLog.expose(prefix, args = args)
    }

    /**
     * Forwards the same map and name to TrackUtil; every event method calls it last, just before
     * UTLog.
     */
    fun putSpmCnt(filterManager: FilterManager, args: HashMap<Any, Any>, name: String) {
        TrackUtil.putSpmCnt(filterManager, args, name)
    }

    // 行为埋点 筛选项点击
    fun valueItemClick(
        filterManager: FilterManager,
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?,
        viewName: String,
        position: Int
    ) {
        val args = putTrackArgs(filterManager, scene)
        // A null value counts as not selected; the flag is the value's state at call time.
        val selected = propertyValue?.hasSelectedValue() == true
        args["selected"] = if (selected) "true" else "false"
        args["position"] = position
        if (propertyValue != null) {
            args["id"] = propertyValue.value as Any
            args["name"] = propertyValue.title as Any
        }
        val filter = filterManager.getFilter(filterType)
        val trackInfo = filter?.trackInfo
        if (trackInfo != null) {
            trackInfo.clickData?.let {
                args["clickData"] = it
            }
        }
        // Here the event name is the caller's viewName rather than one derived from the filter
        // type.
        putSpmCnt(filterManager, args, viewName)
        UTLog.click(viewName, args)
    }

    // 行为埋点 筛选项确认tab点击
    fun valueSubmitClick(
        filterManager: FilterManager,
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        val args = putTrackArgs(filterManager, scene)
        val selected = propertyValue?.hasSelectedValue() == true
        args["selected"] = if (selected) "true" else "false"
        val prefix: String = when (filterType) {
            FilterType.QUICK_FILTER -> "frontFilter"
            FilterType.RIGHT_FILTER -> "smartNavigation"
            else -> ""
        }
        // For example a quick filter gives frontFilterConfirm, a right filter
        // smartNavigationConfirm, any other type just Confirm.
        val viewName = prefix + "Confirm"
        // Non-group values get no id or name, only selected and clickData.
        if (propertyValue is PropertyGroup) {
            if (selected) {
                // 选中，则记录所有元素
                val (idStr, nameStr) = putSelection("", "", propertyValue, propertyValue)
                args["id"] = idStr
                args["name"] = nameStr
            } else {
                // 类目记录选中的唯一节点
                if (propertyValue.propertyValues.size == 1) {
                    // With nothing selected, a lone child is reported as if chosen, built from
                    // empty accumulators.
                    val (idStr, nameStr) = putSelectionItem("", "", propertyValue, propertyValue.propertyValues[0])
                    args["id"] = idStr
                    args["name"] = nameStr
                } else {
                    // Otherwise the group's own value and title are sent.
                    args["id"] = propertyValue.value as Any
                    args["name"] = propertyValue.title as Any
                }
            }
        }
        val filter = filterManager.getFilter(filterType)
        val trackInfo = filter?.trackInfo
        if (trackInfo != null) {
            trackInfo.clickData?.let {
                args["clickData"] = it
            }
        }
        putSpmCnt(filterManager, args, viewName)
        UTLog.click(viewName, args)
    }

    // 行为埋点 筛选项重置tab点击
    fun valueResetClick(
        filterManager: FilterManager,
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        val args = putTrackArgs(filterManager, scene)
        args["id"] = propertyValue?.value as Any
        args["name"] = propertyValue?.title as Any
        // Reset always reports not selected, whatever the value's state.
        args["selected"] = "false"
        val prefix: String = when (filterType) {
            FilterType.QUICK_FILTER -> "frontFilter"
            FilterType.RIGHT_FILTER -> "smartNavigation"
            else -> ""
        }
        // Gives names such as frontFilterCancel or smartNavigationCancel.
        val viewName = prefix + "Cancel"
        val trackInfo = filterManager.getFilter(filterType)?.trackInfo
        if (trackInfo != null) {
            trackInfo.clickData?.let {
                args["clickData"] = it
            }
        }
        putSpmCnt(filterManager, args, viewName)
        UTLog.click(viewName, args)
    }

    // 行为埋点 筛选实际点击了哪些数据
    private fun putSelection(
        idAll: String,
        nameAll: String,
        rootPropertyValue: PropertyValue,
        propertyValueItem: PropertyValue
    ): Pair<String, String> {
        // The accumulators are threaded through the recursion: each child's result is the input to
        // the next.
        var allIdResult = idAll
        var allNameResult = nameAll
        // Groups are walked depth-first in list order; only leaves add entries, so an empty group
        // returns its inputs unchanged.
        if (propertyValueItem is PropertyGroup) {
            for (subItem in propertyValueItem.propertyValues) {
                val (newIdAll, newNameAll) = putSelection(allIdResult, allNameResult, rootPropertyValue, subItem)
                allIdResult = newIdAll
                allNameResult = newNameAll
            }
        } else {
            // Compared with true, so a null flag counts as unselected.
            if (propertyValueItem.selected == true) {
                // 可选类目
                val (newIdAll, newNameAll) = putSelectionItem(idAll, nameAll, rootPropertyValue, propertyValueItem)
                allIdResult = newIdAll
                allNameResult = newNameAll
            }
        }
        return Pair(allIdResult, allNameResult)
    }

    private fun putSelectionItem(
        idAll: String,
        nameAll: String,
        rootPropertyValue: PropertyValue,
        propertyValueItem: PropertyValue
    ): Pair<String, String> {
        // 值中已带":"前缀时直接使用，否则拼上根节点的值
        val idItem = if (propertyValueItem.value?.toString()?.contains(':') == true) {
            propertyValueItem.value
        } else {
            "" + rootPropertyValue.value.toString() + ":" + propertyValueItem.value
        }
        var idSep = ""
        // The caret is added only when ids already exist and this leaf's value is non-empty, so an
        // empty leaf value joins with no separator.
        if (idAll.isNotEmpty() && !propertyValueItem.value?.toString().isNullOrEmpty()) {
            idSep = "^"
        }
        val newIdAll = idAll + idSep + idItem

        // Names are always root title, colon, leaf title, e.g. Color:Red, and are caret-joined
        // whenever earlier names exist, unlike ids.
        val nameItem = "" + rootPropertyValue.title + ":" + propertyValueItem.title
        val nameSep = if (nameAll.isEmpty()) "" else "^"
        val newNameAll = nameAll + nameSep + nameItem

        return Pair(newIdAll, newNameAll)
    }

    // 行为埋点 筛选项确认tab点击
    fun filterSubmitClick(
        filterManager: FilterManager,
        scene: SearchResultScene,
        filterType: FilterType
    ) {
        val args = putTrackArgs(filterManager, scene)
        // Fixed to true even when no item is selected.
        args["selected"] = "true"
        var allNameResult = ""
        var allIdResult = ""
        val filter = filterManager.getFilter(filterType)
        // A missing filter gives an empty list, so id and name are sent as empty strings.
        for (dataItem in filter?.propertyValues ?: arrayListOf()) {
            if (dataItem.hasSelectedValue()) {
                // The start-quantity group goes to startSale as its first child's title and is
                // left out of id and name.
                if (dataItem.key == "quantityBegin" && dataItem is PropertyGroup) {
                    args["startSale"] = dataItem.propertyValues[0].title as Any
                    continue
                }
                // Price with two or more children goes to a price field as first^second, e.g.
                // 10^50; with fewer it falls through to the normal id and name path.
                if (dataItem.key == "price" && dataItem is PropertyGroup && dataItem.propertyValues.size > 1) {
                    args["price"] =
                        "" + dataItem.propertyValues[0].title + "^" + dataItem.propertyValues[1].title
                    continue
                }
                // Each other selected item is its own root, so its ids carry its own value as
                // prefix and append to the running strings.
                val (newIdAll, newNameAll) = putSelection(allIdResult, allNameResult, dataItem, dataItem)
                allIdResult = newIdAll
                allNameResult = newNameAll
            }
        }
        args["id"] = allIdResult
        args["name"] = allNameResult
        // Only the right filter gets a prefix here; the quick filter gives a bare Confirm.
        val prefix: String = when (filterType) {
            FilterType.RIGHT_FILTER -> "smartNavigation"
            else -> ""
        }
        val viewName = prefix + "Confirm"
        val trackInfo = filter?.trackInfo
        if (trackInfo != null) {
            trackInfo.clickData?.let {
                args["clickData"] = it
            }
        }
        putSpmCnt(filterManager, args, viewName)
        UTLog.click(viewName, args)
    }

    // 行为埋点 筛选tab重置tab点击
    fun filterResetClick(
        filterManager: FilterManager, scene: SearchResultScene,
        filterType: FilterType
    ) {
        val args = putTrackArgs(filterManager, scene)
        // Reset carries no id or name, only selected false and clickData.
        args["selected"] = "false"
        val prefix: String = when (filterType) {
            FilterType.RIGHT_FILTER -> "smartNavigation"
            else -> ""
        }
        val viewName = prefix + "Cancel"
        val trackInfo = filterManager.getFilter(filterType)?.trackInfo
        if (trackInfo != null) {
            trackInfo.clickData?.let {
                args["clickData"] = it
            }
        }
        putSpmCnt(filterManager, args, viewName)
        UTLog.click(viewName, args)
    }

    // 行为埋点 商品列表展现形式切换tab曝光
    fun listStyleChangeExpose(filterManager: FilterManager, scene: SearchResultScene, style: String) {
        val args = putTrackArgs(filterManager, scene)
        // Exposure and click share the offerListStyle name; the style string tells the modes
        // apart.
        args["style"] = style
        putSpmCnt(filterManager, args, "offerListStyle")
        UTLog.expose("offerListStyle", args = args)
    }

    // 行为埋点 商品列表展现形式切换tab点击
    fun listStyleChangeClick(filterManager: FilterManager, scene: SearchResultScene, style: String) {
        val args = putTrackArgs(filterManager, scene)
        args["style"] = style
        putSpmCnt(filterManager, args, "offerListStyle")
        UTLog.click("offerListStyle", args)
    }

    // 打点一些公用的参数
    fun putTrackArgs(filterManager: FilterManager, scene: SearchResultScene): HashMap<Any, Any> {
        // A fresh map per call, so callers may add to it freely.
        val args = hashMapOf<Any, Any>()
        args["isPV"] = "true"
        args["scene"] = "search"
        // Scene arguments go in after isPV and scene, so equal keys from the scene replace them;
        // the assertion throws if the scene gives null.
        args.putAll(scene.getCommonUTArgs()!!)
        // traceId and pageId always come from the quick filter, whatever filter type the event is
        // for.
        val search = filterManager.getFilter(FilterType.QUICK_FILTER)
        val trackInfo = search?.trackInfo
        if (trackInfo != null) {
            trackInfo.traceId?.let {
                args["traceId"] = it
            }
            trackInfo.pageId?.let {
                args["pageId"] = it
            }
        }
        return args
    }
}
