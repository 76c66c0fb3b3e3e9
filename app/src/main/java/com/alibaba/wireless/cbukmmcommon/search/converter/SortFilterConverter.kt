/*
 * Builds a SORT Filter from a JSON array string of sort tabs, using the caller's current sort
 * type, sort direction and price type to mark which entries are selected. convert wraps all tabs
 * in one single-choice PropertyGroup. It sends each tab object, by its "sortType", to one of three
 * selector builders or turns it into a plain sortType entry. An optional tracking JSON string then
 * fills traceId, pageId, spmc and spm on the filter's TrackInfo. The four-argument overload passes
 * an empty tracking string, which skips that step.
 */
package com.alibaba.wireless.cbukmmcommon.search.converter

import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode
import com.alibaba.wireless.cbukmmcommon.search.filter.TrackInfo
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

object SortFilterConverter {

    /**
     * 将排序 filter 数据转为 Filter
     * @param tabsStr 筛选参数列表
     * @param currentSortType 当前选择的搜索类型
     * @param currentDescendOrder 当前选择的升降序
     * @param currentPriceType 当前的价格类型
     */
    fun convert(tabsStr: String?, currentSortType: String, currentDescendOrder: Boolean, currentPriceType: String): Filter {
        return convert(tabsStr, currentSortType, currentDescendOrder, currentPriceType, "")
    }

    /**
     * 将排序 filter 数据转为 Filter
     * @param tabsStr 筛选参数列表
     * @param currentSortType 当前选择的搜索类型
     * @param currentDescendOrder 当前选择的升降序
     * @param currentPriceType 当前的价格类型
     * @param trackInfoStr 埋点保留数据
     */
    fun convert(tabsStr: String?, currentSortType: String, currentDescendOrder: Boolean, currentPriceType: String, trackInfoStr: String): Filter {
        val filter = Filter()
        filter.type = FilterType.SORT
        // Null or empty input returns the filter with no tab group and no TrackInfo. Non-empty
        // text that is not valid JSON, or not a JSON array, makes the parse below throw.
        if (tabsStr.isNullOrEmpty()) {
            return filter
        }

        val tabs = PropertyGroup()
        tabs.selectMode = SelectMode.SINGLE_CHOICE
        filter.propertyValues.add(tabs)

        val json = Json.Default.parseToJsonElement(tabsStr).jsonArray
        json.forEach {
            if (it is JsonObject) {
                val quickSortItem = it
                val subTabs = quickSortItem["subTabs"]
                // A tab counts as expanded when it has a non-empty "subTabs" array. "price" tabs
                // become a sort selector whether expanded or not, while "normal" and "priceType"
                // tabs without sub-tabs fall through to a plain entry.
                val isExpanded = (subTabs != null && (subTabs as JsonArray).size > 0)
                val sortType = JsonConverterUtil.getString(quickSortItem, "sortType")
                if (sortType == "normal" && isExpanded) {
                    // sortType is 'normal' and list is expanded, create normal selector
                    tabs.propertyValues.add(initSortSelector(currentSortType, currentDescendOrder, quickSortItem))
                } else if (sortType == "price") {
                    // sortType is 'price', create price sort selector
                    tabs.propertyValues.add(initPriceSortSelector(currentSortType, currentDescendOrder, quickSortItem))
                } else if (sortType == "priceType" && isExpanded) {
                    // sortType is 'priceType' and list is expanded, create price selector
                    tabs.propertyValues.add(initPriceTypeSelector(currentPriceType, quickSortItem))
                } else {
                    // normal single select property value
                    val propertyValue = PropertyValue()
                    propertyValue.key = "sortType"
                    propertyValue.value = sortType
                    propertyValue.title = JsonConverterUtil.getString(quickSortItem, "title")
                    // A plain entry is selected only when its sortType equals currentSortType
                    // exactly.
                    propertyValue.selected = sortType == currentSortType
                    propertyValue.groupValue = "sortType"
                    tabs.propertyValues.add(propertyValue)
                }
            }
        }

        val trackInfo = TrackInfo()
        filter.trackInfo = trackInfo
        if (trackInfoStr.isNotEmpty()) {
            val trackInfoJson = Json.Default.parseToJsonElement(trackInfoStr)
            if (trackInfoJson is JsonObject) {
                // expoData is a '^'-separated list of key@value pairs. For example,
                // "traceId@t1^pageId@p1" sets traceId "t1" and pageId "p1". Parts without '@' and
                // other keys are ignored, and only the text between the first and second '@' is
                // kept as the value.
                val expoDatas = JsonConverterUtil.getString(trackInfoJson, "expoData").split("^")
                for (data in expoDatas) {
                    if (data.contains('@')) {
                        val pair = data.split("@")
                        val key = pair[0]
                        val value = pair[1]
                        if (key == "traceId") {
                            trackInfo.traceId = value
                        } else if (key == "pageId") {
                            trackInfo.pageId = value
                        }
                    }
                }
                // spmd is split on '.'. The third segment becomes spmc, and all but the last
                // segment are rejoined as spm, so "a.b.c.d" gives spmc "c" and spm "a.b.c". An
                // empty spmd gives an empty spm.
                val spmdArr = JsonConverterUtil.getString(trackInfoJson, "spmd").split(".")
                var spmdStr = ""
                for ((ind, value) in spmdArr.withIndex()) {
                    if (ind == 2) {
                        trackInfo.spmc = value
                    }
                    if (ind < spmdArr.size - 1) {
                        spmdStr += "${if (spmdStr.isEmpty()) "" else "."}$value"
                    }
                }
                trackInfo.spm = spmdStr
            }
        }

        return filter
    }

    /**
     * 初始化排序选择器
     */
    private fun initSortSelector(currentSortType: String, currentDescendOrder: Boolean, quickSortItem: JsonObject): PropertyValue {
        val propertyValue = PropertyGroup()
        propertyValue.selectMode = SelectMode.SINGLE_CHOICE
        propertyValue.key = "sortType"
        propertyValue.value = JsonConverterUtil.getString(quickSortItem, "sortType")
        // The group is marked selected when the current sort is "normal" or "price", so a price
        // order chosen from a sub-tab keeps this selector selected.
        propertyValue.selected = "normal" == currentSortType || "price" == currentSortType
        val subTabs = quickSortItem["subTabs"]
        if (subTabs != null && (subTabs as JsonArray).size > 0) {
            subTabs.forEach {
                if (it is JsonObject) {
                    val subTab = PropertyValue()
                    subTab.key = "sortType"
                    subTab.value = JsonConverterUtil.getString(it, "code")
                    subTab.title = JsonConverterUtil.getString(it, "title")
                    // The two price sub-tab codes depend on currentDescendOrder as well as on the
                    // sort type; every other code is matched against currentSortType.
                    if (subTab.value == "price_descend") {
                        subTab.selected = ("price" == currentSortType && currentDescendOrder)
                    } else if (subTab.value == "price_ascend") {
                        subTab.selected = ("price" == currentSortType && !currentDescendOrder)
                    } else {
                        subTab.selected = subTab.value == currentSortType
                    }
                    propertyValue.propertyValues.add(subTab)
                }
            }
        }
        // The first selected sub-tab supplies the group title. If none is selected or its title is
        // empty, the tab's own title is used.
        for (item in propertyValue.propertyValues) {
            if (item.selected) {
                propertyValue.title = item.title
                break
            }
        }
        if (propertyValue.title.isNullOrEmpty()) {
            propertyValue.title = JsonConverterUtil.getString(quickSortItem, "title")
        }
        return propertyValue
    }

    /**
     * 初始化价格排序选择器
     */
    private fun initPriceSortSelector(currentSortType: String, currentDescendOrder: Boolean, quickSortItem: JsonObject): PropertyValue {
        // Two descendOrder children with values true and false are added. Exactly one of them is
        // selected according to currentDescendOrder, even when this price tab is not the current
        // sort.
        val priceSortUp = PropertyValue()
        priceSortUp.key = "descendOrder"
        priceSortUp.value = true
        priceSortUp.selected = currentDescendOrder
        priceSortUp.groupValue = "descendOrder"
        val priceSortDown = PropertyValue()
        priceSortDown.key = "descendOrder"
        priceSortDown.value = false
        priceSortDown.selected = !currentDescendOrder
        priceSortDown.groupValue = "descendOrder"
        val sortItem = PropertyGroup()
        sortItem.selectMode = SelectMode.SINGLE_CHOICE
        sortItem.key = "sortType"
        sortItem.value = JsonConverterUtil.getString(quickSortItem, "sortType")
        sortItem.title = JsonConverterUtil.getString(quickSortItem, "title")
        sortItem.selected = JsonConverterUtil.getString(quickSortItem, "sortType") == currentSortType
        sortItem.groupValue = "sortType"
        sortItem.propertyValues.add(priceSortUp)
        sortItem.propertyValues.add(priceSortDown)
        return sortItem
    }

    /**
     * 初始化价格筛选选择器
     */
    private fun initPriceTypeSelector(currentPriceType: String, quickSortItem: JsonObject): PropertyValue {
        val propertyValue = PropertyGroup()
        propertyValue.selectMode = SelectMode.SINGLE_CHOICE
        propertyValue.key = "priceType"
        propertyValue.value = "priceType"
        // The group counts as selected whenever any price type is current, even if no sub-tab
        // matches it.
        propertyValue.selected = currentPriceType.isNotEmpty()
        val subTabs = quickSortItem["subTabs"]
        if (subTabs != null && (subTabs as JsonArray).size > 0) {
            for (it in subTabs) {
                if (it is JsonObject) {
                    var propertyValue2: PropertyValue = PropertyValue()
                    val code = JsonConverterUtil.getString(it, "code")
                    if (code.isNotEmpty()) {
                        // The "priceType_" prefix is stripped, so code "priceType_RECEIVING_PRICE"
                        // gives value "RECEIVING_PRICE". Codes containing RECEIVING_PRICE are
                        // built as an empty PropertyGroup instead of a plain value. A sub-tab with
                        // an empty code gets no value and no selection here.
                        val type = code.replace("priceType_", "")
                        if (type.contains("RECEIVING_PRICE")) {
                            propertyValue2 = PropertyGroup()
                        }
                        propertyValue2.value = type
                        propertyValue2.selected = type == currentPriceType
                    }
                    propertyValue2.key = "priceType"
                    propertyValue2.title = JsonConverterUtil.getString(it, "title")
                    val subTitle = JsonConverterUtil.getString(it, "subTitle")
                    if (subTitle.isNotEmpty()) {
                        propertyValue2.desc = subTitle
                    }
                    propertyValue.propertyValues.add(propertyValue2)
                }
            }
        }
        // Unlike initSortSelector there is no break, so when several sub-tabs are selected the
        // last one's title wins.
        for (item in propertyValue.propertyValues) {
            if (item.selected) {
                propertyValue.title = item.title
            }
        }
        if (propertyValue.title.isNullOrEmpty()) {
            propertyValue.title = JsonConverterUtil.getString(quickSortItem, "title")
        }
        return propertyValue
    }
}
