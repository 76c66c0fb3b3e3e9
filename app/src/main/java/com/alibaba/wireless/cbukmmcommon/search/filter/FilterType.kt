package com.alibaba.wireless.cbukmmcommon.search.filter

enum class FilterType {
    KEYWORD,
    SORT, // 排序
    QUICK_FILTER, // 快筛
    RIGHT_FILTER, // 右上角筛选
    CATEGORY_FILTER, // category筛选
    EXTEND_KEYWORD_FILTER, // 扩展词筛选
    /**
     * Kinds of filter; each one keys a separate EntryList when params are produced.
     */
    ACTIVITY, // 活动
}
