/*
 * Fills one score summary row from a SummaryScoreModel. The constructor looks up the row's child
 * views once. bindSummary then copies the title, score, total, level text and description into
 * them, colours the level text, and drives the progress bar from the score and total strings.
 */
package com.alibaba.wireless.aisearch.view.summary.header.viewholder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryScoreModel
import com.alibaba.wireless.aisearch.view.custom.RoundedProgressBar
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AISearchSummaryViewHolder(context: Context, viewType: Int, parent: ViewGroup) : ViewHolder(context, viewType, parent) {
    private val title: TextView
    private val progressBar: RoundedProgressBar
    private val score: TextView
    private val totalScore: TextView
    private val levelDesc: TextView
    private val description: TextView

    init {
        getView(R.id.ll_score_summary_top_container) as LinearLayout
        this.title = getView(R.id.ai_summary_item_title) as TextView
        this.progressBar = getView(R.id.ai_summary_item_progress) as RoundedProgressBar
        this.score = getView(R.id.ai_summary_item_score) as TextView
        this.totalScore = getView(R.id.ai_summary_item_total_score) as TextView
        this.levelDesc = getView(R.id.ai_summary_item_score_level) as TextView
        this.description = getView(R.id.ai_summary_item_desc) as TextView
    }

    /**
     * Converts a score string for the progress bar; any text that toInt rejects, such as "8.5" or
     * "N/A", yields 0 instead of an exception.
     */
    @JvmName(name = "parseScore")
    private fun parseScore(score: String): Int {
        var result = 0
        try {
            result = score.toInt()
        } catch (e: Exception) {
            // ignore
        }
        return result;

    }

    @JvmName(name = "bindSummary")
    public fun bindSummary(data: SummaryScoreModel) {
        title.text = data.title
        score.text = data.score
        // The total is shown after a slash, so "100" displays as "/100" beside the score.
        totalScore.text = "/" + data.totalScore
        levelDesc.apply {
            text = data.levelDesc
            // A malformed levelColor, on which Color.parseColor throws, leaves the colour as is.
            runCatching { Color.parseColor(data.levelColor) }.onSuccess { setTextColor(it) }
        }
        description.text = data.description
        progressBar.apply {
            // The maximum is set before the animated progress; with score "80" and total "100" the
            // bar runs to 80 of 100.
            setProgressMax(parseScore(data.totalScore))
            setProgressWithAnim(parseScore(data.score))
        }
    }
}
