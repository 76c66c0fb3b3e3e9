package com.alibaba.wireless.cbukmmcommon.search.param

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import search.filter.EntryList

interface ParamsProduceStrategy {
    /**
     * Turns the selected entries of every filter type into one flat map of request parameters.
     */
    fun produceParams(filters: Map<FilterType, EntryList>): HashMap<String, String>
}
