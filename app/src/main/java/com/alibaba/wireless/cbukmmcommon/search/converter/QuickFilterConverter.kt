/*
 * Builds a quick-filter Filter from a JSON string of filter definitions and adds tracking fields
 * taken from a second JSON string. convert parses the top-level object and sends each object in
 * its "filters" array to one of three builders, chosen by the entry's "type" and "title". It then
 * fills a TrackInfo from "trackInfoModel" and from the "expoData" and "spmd" fields of
 * trackInfoStr. Both group builders read only the first element of "snRows". They map that row's
 * "type" through ParamConstants.FILTER_KEY_MAPPING to get the key for the group and its values.
 * The object holds no state between calls.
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
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil.getString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 *
 * CBU 傻瓜筛选项解析工具类
 *
 */
object QuickFilterConverter {
    /**
     * A null or empty snFiltersStr returns a Filter with only its type set and no trackInfo.
     * Otherwise the input must parse as a JSON object, or the kotlinx parsing calls throw.
     */
    fun convert(snFiltersStr: String?, trackInfoStr: String): Filter {
        val filter = Filter()
        filter.type = FilterType.QUICK_FILTER
        if (snFiltersStr.isNullOrEmpty()) {
            return filter
        }
        val filters: JsonObject = Json.parseToJsonElement(snFiltersStr).jsonObject
        // If "exclusive" is absent, exclusive stays null.
        filter.exclusive = filters["exclusive"]?.jsonPrimitive?.boolean

        // 解析筛选项
        (filters["filters"] as? JsonArray)?.forEach {
            if (it is JsonObject) {
                // The "type" check comes before the title check, so a type "0" entry titled "所在地区"
                // still goes to the single-check builder.
                if (getString(it, "type") == "0") {
                    // type 为 "0" 时按单选勾选项处理
                    val propertyGroup = convertSinglePropertyGroup(it)
                    propertyGroup?.let {
                        filter.propertyValues.add(it)
                    }
                } else if (getString(it, "title") == "所在地区") {
                    // 标题为"所在地区"时固定生成 city 多选组
                    val group = PropertyGroup()
                    group.key = "city"
                    group.selectMode = SelectMode.MULTIPLE_CHOICE
                    group.value = "city"
                    group.title = "所在地"
                    filter.propertyValues.add(group)
                } else {
                    val propertyGroup = convertMultiPropertyGroup(it)
                    propertyGroup?.let {
                        filter.propertyValues.add(it)
                    }
                }
            }
        }

        // 解析track信息
        val trackInfo = TrackInfo()
        // trackInfo is attached before the optional parsing below, so every return from here on
        // carries a non-null trackInfo.
        filter.trackInfo = trackInfo
        val trackInfoModel = filters["trackInfoModel"]
        if (trackInfoModel is JsonObject) {
            trackInfo.expoData = getString(trackInfoModel, "swExposeInfo")
            trackInfo.clickData = getString(trackInfoModel, "swClickInfo")
        }

        // 解析 expoData 中的 traceId、pageId，以及 spmd 中的 spmc、spm
        if (trackInfoStr.isEmpty()) {
            return filter
        }
        val trackConstInfoEl = Json.parseToJsonElement(trackInfoStr)
        if (trackConstInfoEl !is JsonObject) {
            return filter
        }
        // expoData is a '^'-separated list of key@value pairs. For example,
        // "traceId@t1^pageId@p9^misc" sets traceId "t1" and pageId "p9" and ignores "misc". In
        // "a@b@c" only "b" is read as the value. A repeated key overwrites the earlier one.
        getString(trackConstInfoEl, "expoData").split("^").forEach {
            if (it.contains('@')) {
                val kv = it.split("@")
                val paramKey = kv[0]
                val paramValue = kv[1]
                if (paramKey == "traceId"){
                    trackInfo.traceId = paramValue
                } else if (paramKey == "pageId") {
                    trackInfo.pageId = paramValue
                }
            }
        }
        // For spmd "a.b.c.d" the parts are [a, b, c, d], so spmc is "c" and spm is "a.b.c". With
        // fewer than three parts spmc is left unchanged. An empty spmd splits to [""] and gives an
        // empty spm.
        var spm = ""
        val spmdParts = getString(trackConstInfoEl, "spmd").split(".")
        spmdParts.forEachIndexed { index, it ->
            if (index == 2) {
                trackInfo.spmc = it
            }
            // spm 由除最后一段外的各段拼接而成
            if (index < spmdParts.size - 1) {
                spm += (if (spm.isEmpty()) "" else ".") + it
            }
        }
        trackInfo.spm = spm

        return filter
    }

    /**
     * Returns null when "snRows" is missing, is not an array, is empty, or starts with a
     * non-object. Otherwise it yields a SINGLE_CHECK group built from the first row's title and at
     * most its first child.
     */
    private fun convertSinglePropertyGroup(filters: JsonObject) : PropertyGroup? {
        // 取 snRows 第一行，仅解析其 title 样式与第一个子项
        val snRows : JsonArray = filters["snRows"] as? JsonArray ?: return null
        if (snRows.isEmpty()) {
            return null
        }
        val snRows0 = snRows[0] as? JsonObject ?: return null
        val type = getString(snRows0, "type")

        val propertyGroup = PropertyGroup()
        propertyGroup.componentAttribute = filters["componentAttribute"]
        propertyGroup.snType = getString(filters, "snType")
        propertyGroup.titleIcon = getString(filters, "titleIcon")
        // The row's "type", not the entry's, selects the key. The same key is reused for the child
        // value below.
        propertyGroup.key = ParamConstants.FILTER_KEY_MAPPING[type]
        propertyGroup.selectMode = SelectMode.SINGLE_CHECK
        snRows0["title"]?.let {
            if (it is JsonObject) {
                propertyGroup.value = getString(it, "id")
                propertyGroup.title = getString(it, "name")
                val style = propertyGroup.style
                // bold is true only for the exact string "true". The image fields are always
                // assigned, while each color, icon and width is written only when its key exists,
                // so other existing style values stay as they are.
                style.bold = getString(it, "bold") == "true"
                style.image = getString(it, "unselectedPicUrl")
                style.selectedImage = getString(it, "selectedPicUrl")
                if (it.containsKey("unselectedWordColor")) {
                    style.textColor = getString(it, "unselectedWordColor")
                }
                if (it.containsKey("selectedWordColor")) {
                    style.selectedTextColor = getString(it, "selectedWordColor")
                }
                if (it.containsKey("unselectedBackgroundColor")) {
                    style.backgroundColor = getString(it, "unselectedBackgroundColor")
                }
                if (it.containsKey("selectedBackgroundColor")) {
                    style.selectedBackgroundColor = getString(it, "selectedBackgroundColor")
                }
                if (it.containsKey("leftIcon")) {
                    style.leftIcon = getString(it, "leftIcon")
                }
                if (it.containsKey("rightIcon")) {
                    style.rightIcon = getString(it, "rightIcon")
                }
                if (it.containsKey("iconWidth")) {
                    style.iconWidth = getString(it, "iconWidth")
                }
            }
        }
        // An empty children array, or a first child that is not an object, leaves the group with
        // no property values.
        snRows0["children"]?.let {
            if (it is JsonArray) {
                if (it.isEmpty()) {
                    return@let
                }
                it[0].let { el ->
                    if (el is JsonObject) {
                        val propertyValue = PropertyValue()
                        propertyValue.key = ParamConstants.FILTER_KEY_MAPPING[type]
                        propertyValue.value = getString(el, "id")
                        propertyValue.title = getString(el, "name")
                        propertyValue.selected = getString(el, "selected") == "true"
                        // groupValue copies the id read from the title above, so the title must be
                        // processed before the children.
                        propertyValue.groupValue = propertyGroup.value
                        propertyGroup.propertyValues.add(propertyValue)
                    }
                }
            }
        }
        return propertyGroup
    }

    /**
     * Follows the same null rules as the single-check builder but keeps every object child of the
     * first row. The select mode is SINGLE_CHOICE only when "selectType" is "single".
     */
    private fun convertMultiPropertyGroup(filters: JsonObject) : PropertyGroup? {
        // 取 snRows 第一行，解析 title 及全部子项；价格类型带 "-" 的子项视为价格区间
        val snRows : JsonArray = filters["snRows"] as? JsonArray ?: return null
        if (snRows.isEmpty()) {
            return null
        }
        val snRows0 = snRows[0] as? JsonObject ?: return null
        val type = getString(snRows0, "type")

        val propertyGroup = PropertyGroup()
        propertyGroup.componentAttribute = filters["componentAttribute"]
        propertyGroup.snType = getString(filters, "snType")
        propertyGroup.titleIcon = getString(filters, "titleIcon")
        propertyGroup.key = ParamConstants.FILTER_KEY_MAPPING[type]
        if (getString(filters, "selectType") == "single") {
            propertyGroup.selectMode = SelectMode.SINGLE_CHOICE
        } else {
            propertyGroup.selectMode = SelectMode.MULTIPLE_CHOICE
        }
        snRows0["title"]?.let {
            if (it is JsonObject) {
                propertyGroup.value = getString(it, "id")
                propertyGroup.title = getString(it, "name")
            }
        }
        snRows0["children"]?.let {
            if (it is JsonArray) {
                for ((i, el) in it.withIndex()) {
                    if (el is JsonObject) {
                        var property = PropertyValue()
                        // In a "price" row, a child whose name contains '-' becomes a price range.
                        // For example, min "10" and max "50" give value "10^50". Such a child also
                        // switches the whole group to SINGLE_CHOICE, overriding selectType.
                        if (type == "price" && getString(el, "name").contains('-')) {
                            property = InputPricePropertyValue()
                            property.priceStart = getString(el, "min")
                            property.priceEnd = getString(el, "max")
                            property.value = "${property.priceStart}^${property.priceEnd}"
                            propertyGroup.selectMode = SelectMode.SINGLE_CHOICE
                        } else {
                            property.value = getString(el, "id")
                        }
                        // The key is set after either branch has chosen the object type, so both
                        // kinds of value get the mapped key before the price override below.
                        property.key = ParamConstants.FILTER_KEY_MAPPING[type]
                        property.title = getString(el, "name")
                        property.desc = getString(el, "detailDescription")
                        property.image = getString(el, "img")
                        property.selected = getString(el, "selected") == "true"
                        // Every child of the row gets the same show style, the row's "snDisType".
                        property.propertyShowStyle = getString(snRows0, "snDisType")
                        property.groupValue = propertyGroup.value
                        // In price rows, children at positions 0 and 1 whose names lack '-' become
                        // the start and end input slots. i counts every array element, including
                        // non-objects that were skipped.
                        if (type == "price" && i == 0 && !getString(el, "name").contains('-')) {
                            property.key = "priceStart"
                        } else if (type == "price" && i == 1 && !getString(el, "name").contains('-')) {
                            property.key = "priceEnd"
                        }
                        propertyGroup.propertyValues.add(property)
                    }
                }
            }
        }
        return propertyGroup
    }
}
