/*
 * Turns the selected values of a set of search filters into a flat map of request parameters.
 * produceParams walks every filter's property values. Groups go through getParamFromPropertyGroup
 * and selected plain values through getParamFromPropertyValue, and both fill one shared
 * three-level map of parameter key to group value to a set of value strings. A second pass
 * flattens each known key into one string, with a joining rule per key, and drops any key it does
 * not name.
 */
package com.alibaba.wireless.cbukmmcommon.search.param

import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue

class SearchParamsProduceStrategy : ParamsProduceStrategy<Filter> {
    override fun produceParams(filters: Map<FilterType, Filter>): HashMap<String, String> {
        // Sets drop duplicate values within a group, but HashMap and HashSet have no defined
        // iteration order, so the order of the joined values below is not fixed.
        val paramsMap = HashMap<String, HashMap<String, HashSet<String>>>()
        for (filter in filters.values) {
            for (propertyValue in filter.propertyValues) {
                // Groups are walked whatever their own selected flag, while plain values are
                // stored only when selected.
                if (propertyValue is PropertyGroup) {
                    getParamFromPropertyGroup(propertyValue, paramsMap)
                } else if (propertyValue.selected) {
                    getParamFromPropertyValue(propertyValue, paramsMap)
                }
            }
        }
        val params: HashMap<String, String> = HashMap()
        for (key in paramsMap.keys) {
            when (key) {
                "price", "inputPrice" -> {
                    // Both stay empty if no stored value splits into exactly two parts, and if
                    // several do, the one iterated last wins; for example "10^50" gives priceStart
                    // 10 and priceEnd 50.
                    var priceStart = ""
                    var priceEnd = ""
                    for (sets in paramsMap[key]!!.values) {
                        for (temp in sets) {
                            // price ranges are encoded as "start^end"
                            val split = temp.split("^")
                            if (split.size == 2) {
                                priceStart = split[0]
                                priceEnd = split[1]
                            }
                        }
                    }
                    params["priceStart"] = priceStart
                    params["priceEnd"] = priceEnd
                }
                "priceStart", "priceEnd", "quantityBegin", "province", "city", "keywords", "multi_meta_id", "categoryId" -> {
                    // All values of the key across every group are joined with commas, so groups
                    // {1,2} and {3} give "1,2,3" in some order.
                    var value = ""
                    for (sets in paramsMap[key]!!.values) {
                        for (temp in sets) {
                            value += if (value.isEmpty()) {
                                temp
                            } else {
                                "," + temp
                            }
                        }
                    }
                    params[key] = value
                }
                "featurePair" -> {
                    // Each group becomes its values joined by commas and closed by a semicolon, so
                    // groups A {1,2} and B {3} give "1,2;3;".
                    params[key] = ""
                    for (attrid in paramsMap[key]!!.keys) {
                        val value = paramsMap[key]?.get(attrid) ?: continue
                        val sets = value
                        var temp = ""
                        for (valueid in sets) {
                            if (temp.isNotEmpty()) {
                                temp += ","
                            }
                            temp += valueid
                        }
                        params[key] = params[key] + temp + ";"
                    }
                }
                "postCategoryId" -> {
                    // Every id of every group is joined with semicolons and no trailing one, so
                    // {7} and {8,9} give "7;8;9".
                    params[key] = ""
                    for (value in paramsMap[key]!!.keys) {
                        val ids =
                            paramsMap[key]?.get(value) ?: continue
                        for (id in ids) {
                            if (params[key]?.isNotEmpty() == true)
                                params[key] += ";"
                            params[key] += id
                        }
                    }
                }
                "filtId", "snKey" -> {
                    // Uses the same semicolon joining as postCategoryId.
                    params[key] = ""
                    for (value in paramsMap[key]!!.keys) {
                        val ids =
                            paramsMap[key]?.get(value) ?: continue
                        for (id in ids) {
                            if (params[key]?.isNotEmpty() == true)
                                params[key] += ";"
                            params[key] += id
                        }
                    }
                }
            }
        }
        return params
    }

    private fun getParamFromPropertyGroup(
        group: PropertyGroup,
        paramsMap: HashMap<String, HashMap<String, HashSet<String>>>
    ) {
        // Nested groups are walked depth first, and each member, group or not, is also stored
        // itself, so a selected group with a key adds its own value too.
        for (propertyValue in group.propertyValues) {
            if (propertyValue is PropertyGroup) {
                getParamFromPropertyGroup(propertyValue, paramsMap)
            }
            getParamFromPropertyValue(propertyValue, paramsMap)
        }
    }

    private fun getParamFromPropertyValue(
        propertyValue: PropertyValue,
        paramsMap: HashMap<String, HashMap<String, HashSet<String>>>
    ) {
        val key = propertyValue.key
        // A value with no key, or one that is not selected, leaves the map untouched.
        if (key.isNullOrEmpty() || !propertyValue.selected) return
        var selectedKeyMap = paramsMap[key]
        if (selectedKeyMap == null) {
            selectedKeyMap = HashMap()
            paramsMap[key] = selectedKeyMap
        }
        var selectedValueSet = selectedKeyMap[propertyValue.groupValue]
        val groupValue = propertyValue.groupValue
        // A new set is made only for a String group value; for any other group value with no set
        // yet, the adds below do nothing.
        if (selectedValueSet == null && groupValue is String) {
            selectedValueSet = HashSet()
            selectedKeyMap[groupValue] = selectedValueSet
        }
        val value = propertyValue.value?.toString()
        // An empty value falls back to a non-empty title; otherwise the value's string form is
        // stored.
        if (value.isNullOrEmpty()) {
            val title = propertyValue.title
            if (!title.isNullOrEmpty()) {
                selectedValueSet?.add(title.toString())
                return
            }
        }
        selectedValueSet?.add(propertyValue.value.toString())
    }
}
