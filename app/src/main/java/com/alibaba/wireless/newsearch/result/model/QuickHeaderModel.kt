package com.alibaba.wireless.newsearch.result.model

import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean

/**
 * @param sorts 排序列表
 * @param headerExtra 头部扩展字段
 */
data class QuickHeaderModel(
    val sorts: List<SortBean>?,
    val tabs: List<TabItemBean>?,
    val headerExtra: String
)
