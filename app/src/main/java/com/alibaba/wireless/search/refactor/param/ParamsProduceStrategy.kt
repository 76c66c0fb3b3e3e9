/*
 * Contract for turning a map of named filters into one parameter string.
 */
package com.alibaba.wireless.search.refactor.param

import com.alibaba.wireless.search.refactor.filter.Filter

interface ParamsProduceStrategy {
    fun produceParams(filters: Map<String, Filter>): String
}
