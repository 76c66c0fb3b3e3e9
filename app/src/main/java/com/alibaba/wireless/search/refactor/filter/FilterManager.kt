/*
 * Keeps at most one filter per FilterType, iterated in enum declaration order.
 */
package com.alibaba.wireless.search.refactor.filter

import com.alibaba.wireless.search.refactor.param.ParamsProduceStrategy

import java.util.EnumMap

class FilterManager(var filters: EnumMap<FilterType, Any> = EnumMap(FilterType::class.java),
                    var paramsProduceStrategy: ParamsProduceStrategy? = null) {

    fun addFilter(filter: Filter) {
        // A filter with a null type is dropped; a filter of an existing type replaces the earlier
        // one.
        filter.type?.let { filters[it] = filter }
    }

}
