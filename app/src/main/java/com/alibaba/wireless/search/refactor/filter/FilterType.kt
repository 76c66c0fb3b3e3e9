/*
 * Kinds of search filter; FilterManager keys its map by these, so declaration order sets iteration
 * order.
 */
package com.alibaba.wireless.search.refactor.filter

enum class FilterType {
    /**
     * 搜索input输入框
     */
    QUERY,

    /**
     * 排序select
     */
    SORT,

    /**
     * 快速筛选
     */
    QUICK_FILTER,

    /**
     * 非树形结构类目筛选
     */
    CATEGORY_FILTER,

    /**
     * 融合筛选
     */
    EXTEND_QUERY_FILTER,

    /**
     * 营销活动
     */
    ACTIVITY;
}
