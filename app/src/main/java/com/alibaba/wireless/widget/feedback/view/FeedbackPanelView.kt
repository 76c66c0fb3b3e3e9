/*
 * Stacks feedback views vertically in a fixed-width panel, inserting a thin divider between
 * consecutive children added through addChild.
 */
package com.alibaba.wireless.widget.feedback.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

class FeedbackPanelView(context: Context): LinearLayout(context) {
    init {
        orientation = VERTICAL
        background = context.resources.getDrawable(R.drawable.bg_feed_back_panel, context.theme)
        layoutParams = LayoutParams(DensityUtil2.dp(296f), LayoutParams.WRAP_CONTENT)
    }

    fun addChild(child: View) {
        // divider between consecutive children, except before a find-similar view
        if (childCount != 0 && child !is FeedbackFindSimilarView) {
            addView(ImageView(context).apply {
                background = context.getDrawable(R.drawable.divider_feed_back_panel)
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dp(0.5f)).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    marginStart = DensityUtil2.dp(12f)
                    marginEnd = DensityUtil2.dp(12f)
                }
            })
        }
        // Overwrites any layout params the caller set, so every child fills the panel's width and
        // wraps its own height.
        child.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(child)
    }
}
