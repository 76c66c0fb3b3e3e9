package com.alibaba.wireless.detail_nested.page

import android.view.View

/**
 * Told by a page when its views are ready; index says where they go (BasePage.AT_FIRST,
 * AT_SECOND, or after them).
 */
interface IPageRenderListener {
    fun renderSuccess(viewList: List<View>, index: Int)
}
