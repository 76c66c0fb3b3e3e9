package com.alibaba.wireless.newsearch.result.common

/**
 * The spmCD literals below begin with QUERY_POINT_C, NAV_BAR_POINT_C or SORT_TAB_BAR_POINT_C plus
 * a dot. They are not built from those constants, so renaming a pointC means editing them too.
 */
object TrackArgConstant {

    // 埋点argN、pointC、搜索框icon描述
    const val NAV_SEARCHBOX_DELETE = "se_query_deleteClick" // 搜索关键词删除，搜索框右侧icon位置 点击
    /**
     * argN values follow "se_", then the module, then the action, the same pattern
     * SORT_TAB_BAR_TAB uses as a prefix.
     */
    const val NAV_SEARCHBOX_BUBBLE = "se_query_bubbleClick" // 当前搜索条件展示的气泡位置
    const val NAV_BAR_CAMERA_BTN = "se_navBar_cameraBtn" // 图搜位置
    const val NAV_BAR_MAPSEARCH_BTN = "se_navBar_mapSearchBtn" // 地图搜位置
    const val NAV_SEARCHBOX = "se_navBar_searchBox" // 搜索框位置
    // 埋点pointC: query,查询条件条件模块
    const val QUERY_POINT_C = "query"
    // 埋点pointC: nav_bar搜索框模块
    const val NAV_BAR_POINT_C = "nav_bar"
    // 埋点spmCD: nav_bar.search_box搜索框-搜索关键词位置
    const val SEARCH_BOX = "nav_bar.search_box"
    // 埋点页面名称
    const val PAGE_NAME = "Page_AMNewSNOfferViewController"


    // 埋点spmCD变量 点击删除按钮的位置
    const val DELETE_CLICK = "query.delete_click"
    // 埋点spmCD变量 气泡点击区域的位置
    const val BUBBLE_CLICK = "query.bubble_click"
    // 埋点spmCD变量 图搜icon的位置
    const val CAMERA_BTN = "nav_bar.camera_btn"
    // 埋点spmCD变量 地图搜icon的位置
    const val MAP_SEARCH_BTN = "nav_bar.map_search_btn"

    // 埋点pointC: sort_tab_bar,排序tab模版
    const val SORT_TAB_BAR_POINT_C = "sort_tab_bar"
    // 埋点argN: sort_tab_bar.sort,综合、销量、价格、销量支持筛选描述
    const val SORT_TAB_BAR_SORT = "se_sortTabBar_sort"
    // 埋点spmCD变量:sort_tab_bar.sort,综合、销量、价格、销量支持筛选spm
    const val SORT_TAB_BAR_SORT_CD = "sort_tab_bar.sort"
    // 埋点argN: 品质、特惠、新品,实力工厂等tab的api说明字段
    const val SORT_TAB_BAR_TAB = "se_sortTabBar_"


}
