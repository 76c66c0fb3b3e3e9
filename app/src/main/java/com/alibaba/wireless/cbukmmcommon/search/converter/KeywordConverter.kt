/*
 * Wraps a search keyword as a single selected KEYWORD filter whose one property value uses
 * "keywords" as both key and group.
 */
package com.alibaba.wireless.cbukmmcommon.search.converter

import com.alibaba.wireless.cbukmmcommon.search.constant.ParamConstants
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue

object KeywordConverter {
    fun convert(keyword: String?): Filter {
        val filter = Filter()
        filter.type = FilterType.KEYWORD
        val propertyValue = PropertyValue()
        propertyValue.key = ParamConstants.KEYWORDS
        // A null keyword is stored as is; no check is made.
        propertyValue.value = keyword
        propertyValue.selected = true
        propertyValue.groupValue = ParamConstants.KEYWORDS
        filter.propertyValues.add(propertyValue)
        return filter
    }
}
