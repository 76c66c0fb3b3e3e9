/*
 * Immutable header data with nullable sort and tab lists and a required extra string.
 */
package com.alibaba.wireless.aisearch.model.bean

data class AISearchHeaderModel(
    val sorts: List<AISearchSortBean>?,
    val tabs: List<AISearchTabItemBean>?,
    val headerExtra: String)
