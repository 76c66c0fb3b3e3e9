/*
 * Models the entries of a header tab bar as a data class and builds a list of them from the "tabs"
 * array of a JSON payload. Two comparison helpers decide whether a newly parsed list differs from
 * an existing one. Each helper matches items by position and looks at a different set of display
 * fields. A separate helper strips named query parameters from a URL string.
 */
package com.alibaba.wireless.home.newb.tabbar

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatHeaderItem
import logging.AppLogger

/**
 * Colors, font sizes and dimensions are kept as raw strings, not parsed values. The three var
 * flags are the only mutable state, and neither comparison helper reads them.
 */
data class HaoHuoTabItem(
    val tabAction: String = "",
    val trackInfo: JSONObject? = null,
    val title: String = "",
    val type: String = "",
    val selectedTitleFontTheme: String = "",
    val url: String = "",
    val selectedTitleColor: String = "",

    val titleColor: String = "",
    val specialSelectedTitleColor: String = "",
    val specialTitleColor: String = "",
    val selectedTitleFontSize: String = "",
    val titleFontSize: String = "",
    val areaWidth: String = "",
    val areaHeight: String = "",
    val lottieURL: String = "",

    val pos: String? = "",
    val track: String? = "",
    val selectedImageURL: String? = null,
    val imageURL: String? = null,
    var isSelect: Boolean = false,
    var isExpo: Boolean = false,
    var isPopExpo: Boolean = false,
):HomeFloatHeaderItem {
    override fun getTabTitle(): String{
        return title
    }

    override fun isItemSelect(): Boolean{
        return isSelect
    }

    // Leaves out trackInfo, the special colors and the area/lottie fields.
    override fun toString(): String {
        return "HaoHuoTabItem(tabAction='$tabAction', title='$title', type='$type', " +
            "selectedTitleFontTheme='$selectedTitleFontTheme', url='$url', " +
            "selectedTitleColor='$selectedTitleColor', titleColor='$titleColor', " +
            "selectedTitleFontSize='$selectedTitleFontSize', titleFontSize='$titleFontSize', " +
            "pos=$pos, track=$track, selectedImageURL=$selectedImageURL, imageURL=$imageURL, " +
            "isSelect=$isSelect, isExpo=$isExpo, isPopExpo=$isPopExpo)"
    }
}

/**
 * Returns null when data is null or when any read fails, never a partial list. An empty tabs array
 * yields an empty list. Items keep the order of the array, which the comparison helpers rely on.
 */
fun parseHaoHuoTabItemList(data: JSONObject?): List<HaoHuoTabItem>? {

    if(data == null){
        return null
    }

    val itemList = mutableListOf<HaoHuoTabItem>()
    try{
        val tabItemsArray = data.getJSONArray("tabs")
        val size = tabItemsArray.size
        for (i in 0 until size) {
            val jsonObject = tabItemsArray.getJSONObject(i)
            // Each missing string key becomes an empty string. This includes the two image URLs,
            // whose constructor default is null. Only trackInfo can stay null.
            val item = HaoHuoTabItem(
                tabAction = jsonObject.getString("tabAction") ?: "",
                trackInfo = jsonObject.getJSONObject("trackInfo"),
                title = jsonObject.getString("title") ?: "",
                type = jsonObject.getString("type") ?: "",
                selectedTitleFontTheme = jsonObject.getString("selectedTitleFontTheme") ?: "",
                url = jsonObject.getString("url") ?: "",
                selectedTitleColor = jsonObject.getString("selectedTitleColor") ?: "",
                titleColor = jsonObject.getString("titleColor") ?: "",
                specialSelectedTitleColor = jsonObject.getString("specialSelectedTitleColor") ?: "",
                specialTitleColor = jsonObject.getString("specialTitleColor") ?: "",
                selectedTitleFontSize = jsonObject.getString("selectedTitleFontSize") ?: "",
                titleFontSize = jsonObject.getString("titleFontSize") ?: "",
                areaWidth = jsonObject.getString("areaWidth") ?: "",
                areaHeight = jsonObject.getString("areaHeight") ?: "",
                lottieURL = jsonObject.getString("lottieURL") ?: "",
                pos = jsonObject.getString("__pos__") ?: "",
                track = jsonObject.getString("__track__") ?: "",
                selectedImageURL = jsonObject.getString("selectedImageURL") ?: "",
                imageURL = jsonObject.getString("imageURL") ?: ""
            )
            itemList.add(item)
        }
    }catch (e: Exception){
        // Logs with an empty tag, then drops every item read so far.
        AppLogger.error("", e.toString())
        return null
    }

    return itemList
}

/**
 * Lists match only if both are null, or if both have the same size and each pair at the same index
 * agrees on type, title, url and the four title color and size fields. pos, track, the image URLs,
 * lottie, area and the flags are ignored. Lists with the same items in a different order count as
 * different.
 */
fun areListsEqualIgnoringTrackInfo(list1: List<HaoHuoTabItem>?, list2: List<HaoHuoTabItem>?): Boolean {
    // 检查两个列表是否都为空
    if (list1 == null && list2 == null) {
        return true
    }
    // 如果只有一个列表为空或者大小不等，直接返回 false
    if (list1 == null || list2 == null || list1.size != list2.size) {
        return false
    }

    // 遍历比较对象，检查 type、title、url 及标题颜色和字号
    for (i in list1.indices) {
        val item1 = list1[i]
        val item2 = list2[i]

        // 任一比较字段不相等时返回 false
        if (item1.type != item2.type || item1.title != item2.title || item1.url != item2.url ||
            item1.titleColor != item2.titleColor || item1.titleFontSize != item2.titleFontSize ||
            item1.selectedTitleFontSize != item2.selectedTitleFontSize || item1.selectedTitleColor != item2.selectedTitleColor) {
            return false
        }
    }

    // 如果比较的属性都相等，返回 true
    return true
}

/**
 * Splits on the first question mark only and drops each parameter whose name is in the set. For
 * example, "p?a=1&b=2&c" with {"b"} gives "p?a=1&c", while removing a, b and c gives just "p".
 */
fun removeSpecificUrlParams(url: String, paramsToRemove: Set<String>): String {
    // 分离 URL 和查询部分
    val (baseUrl, query) = url.split("?", limit = 2).let { parts ->
        if (parts.size > 1) Pair(parts[0], parts[1]) else Pair(parts[0], "")
    }

    // 将查询部分拆分成各个参数，检查哪些需要移除
    val params = if (query.isEmpty()) emptyList() else query.split("&")
    val filteredParams = params.filterNot { param ->
        val paramName = param.split("=").first()
        paramName in paramsToRemove  // 检查该参数是否在要移除的集合中
    }

    // 如果有参数剩余，则拼接回去；否则只返回 baseUrl
    return if (filteredParams.isNotEmpty()) {
        "$baseUrl?${filteredParams.joinToString("&")}"
    } else {
        // Also reached when the URL ends in a bare question mark, so that trailing mark is
        // dropped.
        baseUrl
    }
}

/**
 * Uses the same null and size rules as the check above, but items only need to agree on type and
 * title at each index. Changes to url, colors or font sizes alone still count as equal.
 */
fun areListsEqualIgnoringTrackInfoAndUrl(list1: List<HaoHuoTabItem>?, list2: List<HaoHuoTabItem>?): Boolean {
    // 检查两个列表是否都为空
    if (list1 == null && list2 == null) {
        return true
    }
    // 如果只有一个列表为空或者大小不等，直接返回 false
    if (list1 == null || list2 == null || list1.size != list2.size) {
        return false
    }

    // 遍历比较对象，只检查 type 和 title
    for (i in list1.indices) {
        val item1 = list1[i]
        val item2 = list2[i]

        // type 或 title 不相等时返回 false
        if (item1.type != item2.type || item1.title != item2.title) {
            return false
        }
    }

    // 如果比较的属性都相等，返回 true
    return true
}
