/*
 * Fills a card header from a title, an optional description line and an optional score model. The
 * init block inflates the layout and caches its text views once, and updateData then rewrites
 * their texts on each call, so the same view can be refilled with new data.
 */
package com.alibaba.wireless.aisearch.view.summary

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryScoreModel

/**
 * 小结页的卡片标题
 */
class AISearchSummaryTitleView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private var tvTitle: TextView? = null
  private var tvDate: TextView? = null
  private var tvScore: TextView? = null
  private var tvScoreUnit: TextView? = null
  private var tvTotalScore: TextView? = null
  private var tvScoreLevel: TextView? = null

  /**
   * Each cast throws if the inflated layout lacks the id or the view there is of another type.
   */
  init {
    val view = View.inflate(context, R.layout.ai_search_summary_title, this)
    tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
    tvDate = view.findViewById<View>(R.id.tv_date) as TextView
    tvScore = view.findViewById<View>(R.id.tv_score) as TextView
    tvScoreUnit = view.findViewById<View>(R.id.tv_score_unit) as TextView
    tvTotalScore = view.findViewById<View>(R.id.tv_total_score) as TextView
    tvScoreLevel = view.findViewById<View>(R.id.tv_level) as TextView
  }

  /**
   * With a null model the score and level texts are cleared, while a level colour set by an
   * earlier call stays, since the colour is only ever set here.
   */
  fun updateData(title: String, description: String, model: SummaryScoreModel?) {
    tvTitle?.text = title
    // tvDate is shown again whenever a later call brings a description.
    if (!TextUtils.isEmpty(description)) {
      tvDate?.text = description
      tvDate?.visibility = VISIBLE
    } else {
      tvDate?.visibility = GONE
    }
    // A null score gives empty text; a total score of 100 appears beside it as /100.
    tvScore?.text = model?.score
    // With no total score the text is left empty.
    tvTotalScore?.text = model?.totalScore?.let { "/$it" } ?: ""
    tvScoreLevel?.text = model?.levelDesc
    // 没有颜色时保持默认颜色
    model?.levelColor?.let {
      // An unparseable string, on which Color.parseColor throws, also keeps the default colour.
      runCatching { Color.parseColor(it) }.onSuccess { color -> tvScoreLevel?.setTextColor(color) }
    }
  }
}
