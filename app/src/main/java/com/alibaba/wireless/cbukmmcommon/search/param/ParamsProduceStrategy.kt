package com.alibaba.wireless.cbukmmcommon.search.param

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType

/**
 * F is what one filter type holds: the search module's Filter, or the older EntryList.
 */
interface ParamsProduceStrategy<F> {
    /**
     * Turns the selected entries of every filter type into one flat map of request parameters.
     */
    fun produceParams(filters: Map<FilterType, F>): HashMap<String, String>
}
