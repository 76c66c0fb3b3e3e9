/*
 * Builds a vertical menu with one white text item labelled 翻转, with a drawable at its left; that
 * item's click listener does nothing.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R

class RecordMenuView(context: Context) : LinearLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL

        addView(getItemView("翻转", R.drawable.default_video_center, OnClickListener {

        }))
    }

    /**
     * Each item is a TextView with the drawable left of the text at its intrinsic size and the
     * listener attached as given.
     */
    private fun getItemView(name: String, drawableId: Int, listener: OnClickListener): View {
        val view = TextView(context)
        view.text = name
        view.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId), null, null, null)
        view.setTextColor(Color.WHITE)
        view.setOnClickListener(listener)
        return view
    }

}
