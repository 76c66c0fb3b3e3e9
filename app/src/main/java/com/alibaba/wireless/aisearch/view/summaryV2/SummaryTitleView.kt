/*
 * Shows a summary header by inflating a fixed layout once and keeping its six text views.
 * updateData then fills the title, an optional description, the score, a "/total" suffix and a
 * colored level label from a score model that may be null.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryScoreModel

class SummaryTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var tvTitle: TextView? = null
    private var tvDate: TextView? = null
    private var tvScore: TextView? = null
    private var tvScoreUnit: TextView? = null
    private var tvTotalScore: TextView? = null
    private var tvScoreLevel: TextView? = null

    init {
        // Inflating with this as the root attaches the layout; each cast throws if its id is
        // missing or isn't a TextView.
        val view = View.inflate(context, R.layout.ai_score_summary_v2_title, this)
        tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        tvDate = view.findViewById<View>(R.id.tv_date) as TextView
        tvScore = view.findViewById<View>(R.id.tv_score) as TextView
        tvScoreUnit = view.findViewById<View>(R.id.tv_score_unit) as TextView
        tvTotalScore = view.findViewById<View>(R.id.tv_total_score) as TextView
        tvScoreLevel = view.findViewById<View>(R.id.tv_level) as TextView
    }

    fun updateData(title: String, description: String, model: SummaryScoreModel?) {
        tvTitle?.text = title
        // An empty description hides the line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(description)) {
            tvDate?.text = description
            tvDate?.visibility = View.VISIBLE
        } else {
            tvDate?.visibility = View.GONE
        }
        tvScore?.text = model?.score
        // For example, a totalScore of 100 shows "/100", while a null model or total clears the
        // text.
        tvTotalScore?.text = model?.totalScore?.let { "/$it" } ?: ""
        tvScoreLevel?.text = model?.levelDesc
        // A color string that fails to parse is dropped, so the label keeps its previous text
        // color.
        model?.levelColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }?.let { tvScoreLevel?.setTextColor(it) }
    }

}
