package com.alibaba.wireless.newsearch.result.view.tab

import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

/**
 * Keeps the selected flags of the sort bar's beans in step with the sort the filter requests.
 */
object SortSelectionHelper {

    /**
     * Selects the beans whose sort type is [sortType] and gives them [descendOrder]; every other
     * bean is deselected. A group bean with items is selected when one of its items is.
     */
    fun applySelection(sortType: String?, sortList: List<SortBean>, descendOrder: Boolean) {
        sortList.forEach { bean ->
            val items = bean.items
            if (items.isNullOrEmpty()) {
                select(bean, bean.sortType == sortType, descendOrder)
            } else {
                items.forEach { item -> select(item, item.sortType == sortType, descendOrder) }
                bean.selected = items.any { it.selected }
            }
        }
    }

    /**
     * Selects [target] (a bean of the list or an item of one of its groups) and deselects every
     * other bean and item.
     */
    fun toggleSelection(sortList: List<SortBean>, target: SortBean) {
        sortList.forEach { bean ->
            val items = bean.items
            if (items.isNullOrEmpty()) {
                bean.selected = bean == target
            } else {
                items.forEach { item -> item.selected = item == target }
                bean.selected = bean == target || items.any { it.selected }
            }
        }
    }

    private fun select(bean: SortBean, selected: Boolean, descendOrder: Boolean) {
        bean.selected = selected
        if (selected) {
            bean.descendOrder = descendOrder
        }
    }
}
