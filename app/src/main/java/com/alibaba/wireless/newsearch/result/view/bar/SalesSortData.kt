/*
 * Optional SortBean with the active sort type and descending flag, all defaulted.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

data class SalesSortData(
    val item: SortBean? = null,
    val activeSortType: String = "",
    val activeDescendOrder: Boolean = false
)
