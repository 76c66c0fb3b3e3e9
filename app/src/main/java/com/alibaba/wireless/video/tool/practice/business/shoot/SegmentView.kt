/*
 * A frame layout with a horizontal RecyclerView pinned to the bottom centre, raised above the
 * record button.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst

class SegmentView(context: Context) : FrameLayout(context) {

    init {
        addSegmentListView()
    }

    private fun addSegmentListView() {
        val recyclerView = RecyclerView(context)
        // Horizontal and not reversed, so items run left to right.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // The offset is UIConst.dp20 added to ShootView's record button bottom margin, so the list
        // sits that much higher than the button.
        lp.bottomMargin = ShootView.getRecordButtonBottomMargin() + UIConst.dp20
        addView(recyclerView, lp)
    }

}
