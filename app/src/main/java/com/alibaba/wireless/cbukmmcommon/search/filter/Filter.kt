/*
 * Groups a filter's property values with its id, type, exclusivity flag and tracking info, and
 * answers selection checks, resets and copies by delegating to each PropertyValue.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

class Filter(
    // 过滤器ID
    var id: String? = null,
    // 过滤器类型
    var type: FilterType? = null,
    // 跟踪信息
    var trackInfo: TrackInfo? = null,
    // 是否互斥
    var exclusive:Boolean?=false,
    // 属性值清单
    var propertyValues: MutableList<PropertyValue> = mutableListOf()
) {

    /**
     * 任一属性值是否被选择过
     * @return true-有属性值被选中，false-所有属性值都没被选中
     */
    fun hasSelectedValue():Boolean {
        // Stops at the first selected value; an empty list yields false.
        for (value in propertyValues) {
            if (value.hasSelectedValue()) {
                return true
            }
        }
        return false
    }

    /**
     * 复位
     */
    fun reset() {
        for (value in propertyValues) {
            value.reset()
        }
    }

    fun clone(): Filter {
        return Filter().apply {
            this.id = this@Filter.id
            this.type = this@Filter.type
            this.exclusive = this@Filter.exclusive

            // Each value is cloned, so the copy's list can change without touching this filter.
            for (filterproperty in this@Filter.propertyValues) {
                this.propertyValues.add(filterproperty.clone())
            }

            // Stays null when the source has no tracking info.
            this.trackInfo = this@Filter.trackInfo?.clone()
        }
    }
}
