/*
 * Holds the two layout names used by the search result list.
 */
package com.alibaba.wireless.newsearch.result.common

object TemplateConstants {

    /**
     * 搜索结果页的排列方式：双列(grid)或单列(list)
     */
        const val ARRANGEMENT_GRID = "grid"
        const val ARRANGEMENT_LIST = "list"

}
