/*
 * Constant strings for the new detail page: its full name, its short name and an event name.
 */
package com.alibaba.wireless.newdetail

/**
 * 新详情常量类
 */
object NewDetailConst {
    /**
     * 页面名称
     */
    const val PAGE_NAME = "Page_newDetail_recomment"

    /**
     * 页面短名称
     */
    const val PAGE_NAME_SHORT = "newDetail_recomment"

    const val WX_EVENT_NEW_DETAIL = "newdetailcallback"
}
