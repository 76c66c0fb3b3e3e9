/*
 * Shows one finish-result row: a state icon, a title and a content text. init looks up the child
 * views once and overrides their sizes, margins, paddings and text sizes in code. updateData fills
 * the texts and switches the row between two looks. A non-last row shows a left-line background on
 * the content. The last row has no such background and appends one AICOTBadAndGoodView to the root
 * layout. The holder is reused across rows, so the badAndGoodView field tracks whether that extra
 * view is currently attached.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AICotFinishResultItem
import com.alibaba.wireless.aisearch.view.cot.AICOTBadAndGoodView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIFinishResultListViewHolder(val context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId) {

    private var rootView: LinearLayout? = null
    private var clAiResultItem: RelativeLayout? = null
    private var llResultItemTitle: LinearLayout? = null
    private var ivState: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    // 已添加到 rootView 的评价视图，避免复用时重复添加
    private var badAndGoodView: AICOTBadAndGoodView? = null

    /**
     * These sizes are applied once per holder and stay in place across every later bind.
     */
    init {
        rootView = getView(R.id.ai_finish_item_root_ll)
        clAiResultItem = getView(R.id.cl_ai_result_item)
        llResultItemTitle = getView(R.id.ll_result_item_title)
        ivState = getView(R.id.iv_result_state)
        tvTitle = getView(R.id.text_result_title)
        tvContent = getView(R.id.text_result_content)

        val dp8 = DpConstants.dp8
        val dp10 = DpConstants.dp10
        val dp12 = DpConstants.dp12
        val dp16 = DpConstants.dp16

        // The row gets only a left padding and a bottom padding; top and right stay zero.
        clAiResultItem?.also {
            it.setPadding(dp8, 0, 0, dp10)
        }
        llResultItemTitle?.also {
            // If the title row has no layout params yet, its height is left as inflated.
            it.layoutParams?.height = DpConstants.dp38
            it.setPadding(0, DpConstants.dp2, 0, 0)
        }
        ivState?.also {
            // The safe cast skips the size change when the icon's params are not LinearLayout
            // params.
            val layoutParams = (it.layoutParams as? LinearLayout.LayoutParams)
            layoutParams?.width = dp16
            layoutParams?.height = dp16
        }
        tvTitle?.also {
            val layoutParams = (it.layoutParams as? LinearLayout.LayoutParams)
            layoutParams?.leftMargin = dp8
            // COMPLEX_UNIT_PX makes setTextSize use the DpConstants value as a raw pixel count.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
        }
        tvContent?.also {
            val layoutParams = (it.layoutParams as? LinearLayout.LayoutParams)
            layoutParams?.leftMargin = dp8
            layoutParams?.rightMargin = dp12

            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
            it.setPadding(dp12, 0, 0, 0)
        }
    }

    fun updateData(item: AICotFinishResultItem, isLast: Boolean) {
        // A null text or detailText leaves whatever the reused view showed before.
        if (item.text != null) {
            tvTitle?.text = item.text
        }
        if (item.detailText != null) {
            tvContent?.text = item.detailText
        }
        if (isLast) {
            // Clearing the background removes the left line under the last row's content.
            tvContent?.also {
                it.setBackgroundDrawable(null)
            }

            // This check keeps at most one rating view attached, even when the last row is bound
            // several times.
            if (badAndGoodView == null) {
                val aiCOTBadAndGoodView = AICOTBadAndGoodView(context)
                rootView?.also {
                    it.addView(aiCOTBadAndGoodView)
                }
                badAndGoodView = aiCOTBadAndGoodView
            }
        } else {
            tvContent?.also {
                it.setBackgroundResource(R.drawable.ai_result_content_left_line)
            }
            // The view is detached and the field cleared, so the next last-row bind adds a fresh
            // view.
            badAndGoodView?.let { rootView?.removeView(it) }
            badAndGoodView = null
        }
    }
}
