/*
 * Constant string keys for search-result component types, held in one object so every reference
 * shares the same literal.
 */
package com.alibaba.wireless.newsearch.result.common

object ComponentType {

    const val TAB = "tab"

    const val NAV_BAR = "tabnav"

    const val SN_FILTER = "search_sn_filter_component"

    const val LIST_RECOMMEND_CARD = "list_search_industry_recommend_card"

    const val GRID_RECOMMEND_CARD = "grid_search_industry_recommend_card"


    const val THREE_DROTATE = "3DRotate"

    const val QUICK_SEARCH_RESULT_FLOATING = "quick_search_result_floating"

    /**
     * 合并货源组件
     */
    const val SEARCH_MERGE_SUPPLIER = "__list_search_merge_supplier"


}
