/*
 * Turns a JSON array of province entries into a two-level location filter: one "city"
 * multiple-choice group whose children are per-province groups, each holding city options and
 * extra child options. Each entry's "type" string becomes the province group's multiType and the
 * key of its child options.
 */
package com.alibaba.wireless.cbukmmcommon.search.converter

import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode
import com.alibaba.wireless.cbukmmcommon.util.JsonConverterUtil
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

object LocationConverter {
    fun convert(cityInfoStr: String): PropertyGroup {
        val locationGroup = PropertyGroup()
        locationGroup.key = "city"
        locationGroup.selectMode = SelectMode.MULTIPLE_CHOICE
        locationGroup.value = "city"
        locationGroup.title = "所在地"
        // Malformed JSON or a top-level value that is not an array makes this throw; array
        // elements that are not objects are skipped.
        Json.parseToJsonElement(cityInfoStr).jsonArray.forEach {
            it as? JsonObject ?: return@forEach
            val cityInfo = it
            val province = cityInfo.get("province")
            var type = JsonConverterUtil.getString(cityInfo, "type")
            val provinceGroup = PropertyGroup()
            provinceGroup.multiType = type
            provinceGroup.key = "province"
            // Only a province given as an object attaches the group to the result; without it the
            // cities and children below are still built but never returned.
            if (province is JsonObject) {
                provinceGroup.value = JsonConverterUtil.getString(province, "name")
                provinceGroup.title = JsonConverterUtil.getString(province, "name")
                provinceGroup.selectMode = SelectMode.MULTIPLE_CHOICE
                locationGroup.propertyValues.add(provinceGroup)
            }
            val citys = cityInfo["citys"]
            (citys as? JsonArray)?.forEach { city ->
                city as? JsonObject ?: return@forEach
                val property = PropertyValue()
                val name = JsonConverterUtil.getString(city, "name")
                property.title = JsonConverterUtil.getString(city, "name")

                //"所有地区" 走省的逻辑，按名字匹配
                if (name == "所有地区") {
                    // Selecting this option selects the whole province: its value is the province
                    // name taken from provinceGroup.title, which is null if no province object was
                    // present.
                    property.key = "province"
                    property.value = provinceGroup.title
                    property.groupValue = "province"
                } else {
                    property.key = "city"
                    property.value = JsonConverterUtil.getString(city, "name")
                    property.groupValue = "city"
                }
                provinceGroup.propertyValues.add(property)
            }
            val children = cityInfo["children"]
            val title = cityInfo["title"]

            if (title is JsonObject) {
                JsonConverterUtil.getString(title, "id")
                // Header text comes from title.name and the header link from title.unit.
                provinceGroup.headerName = JsonConverterUtil.getString(title, "name")
                provinceGroup.headerLinkUrl = JsonConverterUtil.getString(title, "unit")
            }
            if (children is JsonArray) {
                children.forEach { city ->
                    city as? JsonObject ?: return@forEach
                    val property = PropertyValue()
                    // Child options use the entry's type as key, which may be null, and the id
                    // rather than the name as value, e.g. {"id":"5","name":"X"} gives value "5"
                    // and title "X".
                    property.key = type
                    property.value = JsonConverterUtil.getString(city, "id")
                    property.title = JsonConverterUtil.getString(city, "name")
                    property.image = JsonConverterUtil.getString(city, "img")
                    property.desc = JsonConverterUtil.getString(city, "detailDescription")
                    property.id = JsonConverterUtil.getString(city, "id")
                    // multiType and groupValue stay unset when type is null.
                    type?.let {
                        property.multiType = it
                        property.groupValue = it
                    }
                    provinceGroup.propertyValues.add(property)
                }
            }
        }
        return locationGroup
    }
}
