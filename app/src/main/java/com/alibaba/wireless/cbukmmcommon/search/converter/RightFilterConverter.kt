/*
 * Builds a right-side Filter from a JSON object. Each object in its "sns" array becomes one
 * PropertyGroup through convertPropertyGroup, and exposure and click tracking strings are copied
 * from "trackInfoModel". convertPropertyGroup reads only the first row of a group's "snRows", plus
 * the second row for "multi_meta_id". It picks the selection mode and child keys from that row's
 * "type" through ParamConstants.FILTER_KEY_MAPPING. Price rows become editable start and end
 * entries, or custom range entries whose value joins min and max with '^'. The converter keeps no
 * state, so calls do not depend on each other.
 */
package com.alibaba.wireless.cbukmmcommon.search.converter

import com.alibaba.wireless.cbukmmcommon.search.constant.ParamConstants
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.InputPricePropertyValue
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode
import com.alibaba.wireless.cbukmmcommon.search.filter.TrackInfo
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object RightFilterConverter {
    /**
     * Input that is not a JsonObject yields an empty RIGHT_FILTER whose trackInfo is never
     * assigned. On the object path a TrackInfo is always attached, even without "trackInfoModel",
     * in which case its fields keep their defaults.
     */
    fun convert(data: JsonElement): Filter {
        val filter = Filter()
        filter.type = FilterType.RIGHT_FILTER
        if (data is JsonObject) {
            val filterArray = data["sns"]
            if (filterArray is JsonArray && filterArray.size > 0) {
                // Entries of "sns" that are not objects are skipped, so the group count can be
                // lower than the array size.
                filterArray.forEach {
                    if (it is JsonObject) {
                        filter.propertyValues.add(convertPropertyGroup(it))
                    }
                }
            }
            val trackInfo = TrackInfo()
            filter.trackInfo = trackInfo
            val trackInfoModel = data["trackInfoModel"]
            if (trackInfoModel is JsonObject) {
                trackInfo.expoData = JsonConverterUtil.getString(trackInfoModel, "exposeInfo")
                trackInfo.clickData = JsonConverterUtil.getString(trackInfoModel, "clickInfo")
            }
        }
        return filter
    }

    /**
     * 将 right_filter 数据转为 PropertyGroup
     * @param sn item实体
     */
    private fun convertPropertyGroup(sn: JsonObject): PropertyGroup {
        // The group starts with the item's own title. Later steps may overwrite it from the row's
        // title or, for multi_meta_id, from the province name.
        val root = PropertyGroup()
        root.title = JsonConverterUtil.getString(sn, "title")
        val rows = sn["snRows"]
        if (rows is JsonArray && rows.size > 0) {
            // Only the first row supplies the key, mode and children; later rows are read only in
            // the multi_meta_id case below.
            rows.firstOrNull()?.let { row ->
                if (row is JsonObject) {
                    val type = JsonConverterUtil.getString(row, "type")
                    root.key = ParamConstants.FILTER_KEY_MAPPING[type]
                    // Only "catflat" rows are single-choice here, but a custom price entry further
                    // down also forces SINGLE_CHOICE on this group.
                    root.selectMode = if (type == "catflat") SelectMode.SINGLE_CHOICE else SelectMode.MULTIPLE_CHOICE
                    val title = row["title"]
                    if (title is JsonObject) {
                        root.value = JsonConverterUtil.getString(title, "id")
                        // For multi_meta_id the row title's name and unit become header text and
                        // link, and the province name, when present, becomes the group title.
                        // Otherwise the row title's name is the group title.
                        if (type == "multi_meta_id") {
                            val province = row["province"]
                            if (province is JsonObject) {
                                root.title = JsonConverterUtil.getString(province, "name")
                            }
                            root.multiType = type
                            root.headerName = JsonConverterUtil.getString(title, "name")
                            root.headerLinkUrl = JsonConverterUtil.getString(title, "unit")
                        } else {
                            root.title = JsonConverterUtil.getString(title, "name")
                        }
                    }
                    val children = row["children"]
                    if (children is JsonArray) {
                        children.forEachIndexed { index, child ->
                            if (child is JsonObject) {
                                var propertyValue: PropertyValue = PropertyValue()
                                // A price child whose name contains '-' is built as
                                // InputPricePropertyValue. The index checks below skip it because
                                // its title contains '-', so it first gets the mapped key and its
                                // id, and its value is replaced further down.
                                if (type == "price" && JsonConverterUtil.getString(child, "name").contains('-')) {
                                    propertyValue = InputPricePropertyValue()
                                }
                                propertyValue.selected = JsonConverterUtil.getString(child, "selected") == "true"
                                propertyValue.title = JsonConverterUtil.getString(child, "name")
                                propertyValue.desc = JsonConverterUtil.getString(child, "detailDescription")
                                propertyValue.image = JsonConverterUtil.getString(child, "img")
                                propertyValue.propertyShowStyle = JsonConverterUtil.getString(child, "snDisType")
                                if (type == "multi_meta_id") {
                                    propertyValue.groupValue = "multi_meta_id"
                                } else {
                                    // Children normally carry the group's id as groupValue;
                                    // multi_meta_id children carry the fixed string instead.
                                    propertyValue.groupValue = root.value
                                }
                                // The first two plain price children become editable bounds. For
                                // example, an unselected child at index 0 gets key "priceStart",
                                // an empty value and title "0". A selected child keeps its title
                                // and stays selected only if isEmptyOrZero returns true for that
                                // title.
                                if (type == "price" && index == 0 && propertyValue.title?.contains('-') != true) {
                                    // 起始价格
                                    propertyValue.key = "priceStart"
                                    propertyValue.value = ""
                                    propertyValue.title =
                                        if (propertyValue.selected) propertyValue.title else "0"
                                    propertyValue.selected = propertyValue.selected && isEmptyOrZero(propertyValue.title)
                                    // For bound entries the display style comes from the row, not
                                    // from the child.
                                    propertyValue.propertyShowStyle = JsonConverterUtil.getString(row, "snDisType")
                                } else if (type == "price" && index == 1 && propertyValue.title?.contains('-') != true) {
                                    // 结束价格
                                    propertyValue.key = "priceEnd"
                                    propertyValue.value = ""
                                    propertyValue.title =
                                        if (propertyValue.selected) propertyValue.title else "0"
                                    propertyValue.selected = propertyValue.selected && isEmptyOrZero(propertyValue.title)
                                    propertyValue.propertyShowStyle = JsonConverterUtil.getString(row, "snDisType")
                                } else if (type == "quantityBegin") {
                                    propertyValue.key = ParamConstants.FILTER_KEY_MAPPING[type]
                                    propertyValue.value = ""
                                    propertyValue.title =
                                        if (propertyValue.selected) propertyValue.title else "0"
                                    propertyValue.selected = propertyValue.selected && isEmptyOrZero(propertyValue.title)
                                } else {
                                    propertyValue.key = ParamConstants.FILTER_KEY_MAPPING[type]
                                    propertyValue.value = JsonConverterUtil.getString(child, "id")
                                }
                                // 自定义价格
                                if (type == "price" && propertyValue is InputPricePropertyValue) {
                                    propertyValue.priceStart = JsonConverterUtil.getString(child, "min")
                                    propertyValue.priceEnd = JsonConverterUtil.getString(child, "max")
                                    // For example, min "10" and max "50" give the value "10^50".
                                    propertyValue.value = "${propertyValue.priceStart}^${propertyValue.priceEnd}"
                                    root.selectMode = SelectMode.SINGLE_CHOICE
                                }
                                root.propertyValues.add(propertyValue)
                            }
                        }
                    }
                    // 多段筛选中的第 2 行
                    if (rows.size > 1 && type == "multi_meta_id") {
                        val row2 = rows[1]
                        val root2 = PropertyGroup()
                        if (row2 is JsonObject) {
                            val type2 = JsonConverterUtil.getString(row2, "type")
                            root2.key = ParamConstants.FILTER_KEY_MAPPING[type2]
                            val title2 = row2["title"]
                            if (title2 is JsonObject) {
                                root2.value = JsonConverterUtil.getString(title2, "id")
                                root2.title = JsonConverterUtil.getString(title2, "name")
                            }
                            root2.propertyValues.add(root)
                            return root2
                        }
                    }
                }
            }
        }
        return root
    }

    /**
     * Returns true only for a non-null, non-empty string other than "0" and "0.0"; "0.00"
     * therefore returns true.
     */
    private fun isEmptyOrZero(number: String?): Boolean {
        return number != null && number.isNotEmpty() && number != "0" && number != "0.0"
    }
}
