/*
 * Builds and refreshes a high-score sort toggle shown as an item of a nested search list. The
 * constructor looks up four child views and overrides their sizes, text sizes and margins in
 * pixels taken from DpConstants, once per holder. updateView then switches between a selected and
 * an unselected look based on the "selected" flag of a JSON item. It swaps the container
 * background and padding and shows exactly one of the two labels.
 */
package com.alibaba.wireless.aisearch.view.cot.sort

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView

/**
 * 高评分
 */
class AICOTSortBarHighScoreViewHolder(itemView: View?) :
    SearchNestListView.NestViewHolder(itemView) {
    /**
     * These casts run at construction, so a null itemView or a missing id throws there instead of
     * failing later.
     */
    private val llHighScoreContainer: LinearLayout =
        itemView?.findViewById(R.id.ll_watch_high_score_container) as LinearLayout
    private val tvHighScoreSelectText: TextView =
        itemView?.findViewById(R.id.tv_watch_high_score_select_text) as TextView
    private val vHighScoreSelectIcon: View =
        itemView?.findViewById(R.id.view_watch_high_score_btn) as View
    private val tvHighScoreUnSelectText: TextView =
        itemView?.findViewById(R.id.tv_watch_high_score_unselect_text) as TextView

    init {
        llHighScoreContainer.layoutParams.height = DpConstants.dp24
        // DpConstants values are already pixel ints, which is why the size unit is COMPLEX_UNIT_PX
        // rather than SP or DP.
        tvHighScoreSelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
        (tvHighScoreSelectText.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            DpConstants.dp4
        vHighScoreSelectIcon.layoutParams.width = DpConstants.dp20
        vHighScoreSelectIcon.layoutParams.height = DpConstants.dp20
        tvHighScoreUnSelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
        (tvHighScoreUnSelectText.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            DpConstants.dp4
    }

    fun updateView(itemData: JSONObject) {
        // getBoolean yields a nullable Boolean, so a missing or null "selected" key falls into the
        // unselected branch.
        if (itemData.getBoolean("selected") == true) {
            llHighScoreContainer.background =
                itemView.context.getDrawable(R.drawable.ai_watch_high_score_select_bg)
            // Padding here is mirrored against the unselected branch (8 left, 2 right versus 2
            // left, 8 right), pairing with the right margin of the selected label and the left
            // margin of the unselected label set in init.
            llHighScoreContainer.setPadding(DpConstants.dp8, 0, DpConstants.dp2, 0)
            tvHighScoreSelectText.visibility = View.VISIBLE
            tvHighScoreUnSelectText.visibility = View.GONE
        } else {
            llHighScoreContainer.background =
                itemView.context.getDrawable(R.drawable.ai_watch_high_score_unselect_bg)
            llHighScoreContainer.setPadding(DpConstants.dp2, 0, DpConstants.dp8, 0)
            tvHighScoreSelectText.visibility = View.GONE
            tvHighScoreUnSelectText.visibility = View.VISIBLE
        }
    }
}
