/*
 * Interface a child data source implements, exposing its filter model and previous-page extra info
 * and letting callers append, load more or delete by position range.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel

interface ChildDataProvider {
    val paramsRequestDo: FilterModel
    val prePageExtraInfo: String?
    fun setUseLLM(use: Boolean)
    fun append(data: List<Component>)
    fun loadMore()
    fun loadingMoreHasLock(): Boolean
    fun delete(startPosition: Int, endPosition: Int)
}
