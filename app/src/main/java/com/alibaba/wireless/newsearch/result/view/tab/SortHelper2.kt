package com.alibaba.wireless.newsearch.result.view.tab

import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

/**
 * Selection of the sort bar's sales entry; the same rules as the quick sort tab's beans.
 */
object SortHelper2 {

    /** Selects the beans of [sortType] with [descendOrder] and deselects the rest. */
    fun syncSelection(sortType: String?, sortList: List<SortBean>, descendOrder: Boolean) =
        SortSelectionHelper.applySelection(sortType, sortList, descendOrder)

    /** Selects [target] alone. */
    fun toggleSelection(sortList: List<SortBean>, target: SortBean) =
        SortSelectionHelper.toggleSelection(sortList, target)
}
