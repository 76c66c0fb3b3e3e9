package com.alibaba.wireless.newsearch.result.view.filter

/**
 * 筛选项
 * 包含筛选的名称（title）和类型（type）
 */
data class FilterBean(
        var componentAttribute: ComponentAttribute?,
        var snRows: List<SNRowBean>?,
        var title: String?,
        val type: String?,
        var descTitle: String? = "",
        var selected: Boolean = false,

        var isExpand: Boolean = false, // 是否展开：true，展开
        var isExposed: Boolean = false

)
