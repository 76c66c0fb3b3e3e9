/*
 * Re-attaches the inherited load-more view at full width and wrapped height with a 70dp bottom
 * margin, which lifts the indicator off the footer's bottom edge.
 */
package com.alibaba.wireless.orderlistV2.ui.view

import android.content.Context
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.view.LoadMoreFooterView
import com.alibaba.wireless.util.DensityUtil2

class ShopCartLoadMoreFooterView(context: Context) : LoadMoreFooterView(context) {

    init {
        // The view is removed first because addView throws when the child already has a parent.
        removeView(loadMoreView)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = DensityUtil2.dpToPx(70f)

        addView(loadMoreView, params)
    }
}
