/*
 * Data event carrying an Int context key and a header action, which the Action @IntDef restricts
 * to HEADER_SCROLLING (0) or HEADER_SCROLL_RELEASE (1).
 */
package com.alibaba.wireless.detail_flow.event

import androidx.annotation.IntDef

data class PullRefreshEvent(
    val contextKey: Int,
    @Action val action: Int
) {

    companion object {
        const val HEADER_SCROLLING = 0
        const val HEADER_SCROLL_RELEASE = 1
    }

    @IntDef(HEADER_SCROLLING, HEADER_SCROLL_RELEASE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Action {
    }

}
