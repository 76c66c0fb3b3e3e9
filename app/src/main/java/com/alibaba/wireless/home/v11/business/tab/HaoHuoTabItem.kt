/*
 * Models the entries of the goods tab bar and builds them from tab JSON. parseHaoHuoTabItemList
 * walks the "tabs" array and maps each object through parseHaoHuoTabItem. The two list comparers
 * decide whether two tab lists match on selected display fields. removeSpecificUrlParams strips
 * chosen query keys from a URL string. Parsing maps missing keys to empty strings, so callers see
 * empty text rather than null for most fields.
 */
package com.alibaba.wireless.home.v11.business.tab

import logging.AppLogger
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatHeaderItem

/**
 * One tab of the goods tab bar as the tab data gives it (see parseHaoHuoTabItem). isSelect, isExpo
 * and isPopExpo change while the bar is shown, and take part in equals and hashCode.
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
    val cate3Ids: String = "",
    val tabProtocolExp: String = "",
    var isSelect: Boolean = false,
    var isExpo: Boolean = false,
    var isPopExpo: Boolean = false,
) : HomeFloatHeaderItem {
    override fun getTabTitle(): String {
        return title
    }

    override fun isItemSelect(): Boolean {
        return isSelect
    }
}

/**
 * Compares the lists position by position on type, title, url and the four title colour and size
 * fields. Unlike the data-class equals, it ignores trackInfo, the selection and exposure flags and
 * the remaining fields. Lists holding the same items in another order are unequal.
 */
fun areListsEqualIgnoringTrackInfo(
    list1: List<HaoHuoTabItem>?,
    list2: List<HaoHuoTabItem>?
): Boolean {
    if (list1 == null && list2 == null) return true // both null, consider them equal
    if (list1 == null || list2 == null) return false // only one is null
    if (list1.size != list2.size) return false // sizes don't match

    for (i in list1.indices) {
        val item1 = list1[i]
        val item2 = list2[i]

        if (!(item1.type == item2.type &&
                    item1.title == item2.title &&
                    item1.url == item2.url &&
                    item1.titleColor == item2.titleColor &&
                    item1.titleFontSize == item2.titleFontSize &&
                    item1.selectedTitleFontSize == item2.selectedTitleFontSize &&
                    item1.selectedTitleColor == item2.selectedTitleColor)
        ) {
            return false // found a mismatch in required fields
        }
    }

    return true // all required fields match
}

/**
 * Looser variant where only type and title must match at each index, so lists that differ just in
 * url, colours or font sizes count as equal.
 */
fun areListsEqualIgnoringTrackInfoAndUrl(
    list1: List<HaoHuoTabItem>?,
    list2: List<HaoHuoTabItem>?
): Boolean {
    if (list1 == null && list2 == null) return true // both null, consider them equal
    if (list1 == null || list2 == null) return false // only one is null
    if (list1.size != list2.size) return false // sizes don't match

    for (i in list1.indices) {
        val item1 = list1[i]
        val item2 = list2[i]

        if (!(item1.type == item2.type &&
                    item1.title == item2.title)
        ) {
            return false // found a mismatch in required fields
        }
    }

    return true // all required fields match
}

/**
 * Each string field falls back to "" when its key is missing or null, so only trackInfo can come
 * back null, and pos and track are never null despite their nullable type. For lottieURL,
 * selectedImageURL and imageURL a second spelling of the key is tried. That fallback applies only
 * on null, so a present but empty first key wins over the second spelling.
 */
fun parseHaoHuoTabItem(tabObj: JSONObject): HaoHuoTabItem {
    val animatedTabIcon = HaoHuoTabItem(
        tabAction = tabObj.getString("tabAction") ?: "",
        trackInfo = tabObj.getJSONObject("trackInfo"),
        title = tabObj.getString("title") ?: "",
        type = tabObj.getString("type") ?: "",
        selectedTitleFontTheme = tabObj.getString("selectedTitleFontTheme") ?: "",
        url = tabObj.getString("url") ?: "",
        selectedTitleColor = tabObj.getString("selectedTitleColor") ?: "",
        titleColor = tabObj.getString("titleColor") ?: "",
        specialSelectedTitleColor = tabObj.getString("specialSelectedTitleColor") ?: "",
        specialTitleColor = tabObj.getString("specialTitleColor") ?: "",
        selectedTitleFontSize = tabObj.getString("selectedTitleFontSize") ?: "",
        titleFontSize = tabObj.getString("titleFontSize") ?: "",
        areaWidth = tabObj.getString("areaWidth") ?: "",
        areaHeight = tabObj.getString("areaHeight") ?: "",
        lottieURL = tabObj.getString("lottieURL") ?: tabObj.getString("lottiUrl") ?: "",
        pos = tabObj.getString("__pos__") ?: "",
        track = tabObj.getString("__track__") ?: "",
        selectedImageURL = tabObj.getString("selectedImageURL") ?: tabObj.getString("selectedImageUrl") ?: "",
        imageURL = tabObj.getString("imageURL") ?: tabObj.getString("imageUrl") ?: "",
        cate3Ids = tabObj.getString("cate3Ids") ?: "",
        tabProtocolExp = tabObj.getString("tabProtocolExp") ?: "",
    )
    return animatedTabIcon
}

/**
 * Returns null for null input and also whenever reading fails. A missing "tabs" array makes
 * apiModel null, so reading its size throws, and any exception discards all items parsed so far.
 * An empty "tabs" array gives an empty list, not null.
 */
fun parseHaoHuoTabItemList(tabData: JSONObject?): List<HaoHuoTabItem>? {
    if (tabData == null) return null

    val animatedTabIcons = mutableListOf<HaoHuoTabItem>()
    try {
        // 遍历 apiModel
        val apiModel = tabData.getJSONArray("tabs")
        // Items keep the array order, and the comparers rely on that order.
        for (i in 0 until apiModel.size) {
            val tabObj = apiModel.getJSONObject(i)
            val item = parseHaoHuoTabItem(tabObj)
            animatedTabIcons.add(item)
        }

        return animatedTabIcons
    } catch (e: Exception) {
        AppLogger.error("", e.toString())
        return null
    }
}

/**
 * For example, "a?x=1&y=2" with {"x"} gives "a?y=2", while removing both keys gives "a" because
 * the filtered list is empty. A parameter without "=" is matched by its whole text. The remaining
 * parameters are rejoined unchanged, without decoding.
 */
fun removeSpecificUrlParams(
    url: String,
    paramsToRemove: Set<String>
): String {
    // 将 URL 拆分为基本部分和查询参数部分
    val parts = url.split("?", limit = 2)
    // Only the first '?' separates base from query; a later '?' stays in the query.
    val baseUrl = parts[0]
    // For "a?" the query is "", and splitting it yields one empty parameter that survives the
    // filter, so the result keeps the trailing "?".
    val queryString = if (parts.size > 1) parts[1] else ""

    // 处理查询参数，逐个检查是否需要保留
    val newQueryParams = queryString.split("&").filter { param ->
        val key = param.split("=").first()
        // 保留不在 paramsToRemove 集合中的参数
        key !in paramsToRemove
    }

    // 重新构建 URL
    return if (parts.size > 1 && newQueryParams.isNotEmpty()) {
        "$baseUrl?${newQueryParams.joinToString("&")}"
    } else {
        // A URL without "?" comes back as its base, even though splitting "" leaves one empty
        // parameter.
        baseUrl
    }
}
