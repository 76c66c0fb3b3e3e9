/*
 * Renders a score summary card as a native component. Each of the three constructors inflates the
 * same layout, looks up the score, unit, title, description and detail-list views, and attaches a
 * ScoreDetailAdapter with a linear layout manager. When the view is created under a
 * SearchRenderContext, the text color of the score, unit and title is chosen once, from a level
 * passed to the hosting dialog activity. After that, each onUpdate call parses the component's
 * content JSON, writes the total score into the text views and hands the score list to the
 * adapter.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScoreSummaryModel
import com.alibaba.wireless.aisearch.view.summaryV2.activity.AIScoreSummaryDialogActivity
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.widget.LinearLayoutManager
import com.alibaba.wireless.widget.SafeRecyclerView

import scoredetail.ScoreDetailAdapter

/**
 * The framework supplies content only through onUpdate; nothing is bound at construction, so the
 * text views show what the layout holds until the first update.
 */
class AIScoreSummaryViewV2 : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_summary_v2"
    }

    private lateinit var scoreTv: TextView
    private lateinit var scoreContainer: LinearLayout
    private lateinit var scoreUnit: TextView
    private lateinit var title: TextView
    private lateinit var descDetail: TextView
    private lateinit var rvAdapter: ScoreDetailAdapter
    private lateinit var rvScoreDetail: SafeRecyclerView
    /**
     * Read only in the constructors and never consulted by onUpdate, so it affects only the
     * initial color choice; it stays "2" unless a SearchRenderContext supplies a level.
     */
    private var level: String = "2" // 0 1 2

    /**
     * All three constructors repeat the same setup, so any change to inflation, view lookup or
     * coloring has to be made in each of them.
     */
    constructor(context: Context) : super(
        context
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2, this, true)
        scoreTv = view.findViewById(R.id.tv_summary_score)
        scoreContainer = view.findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = view.findViewById(R.id.tv_summary_score_unit)
        title = view.findViewById(R.id.tv_summary_score_title)
        descDetail = view.findViewById(R.id.tv_summary_score_desc_detail)
        rvScoreDetail = view.findViewById(R.id.rv_score_summary)
        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)
        // The level is read only under a SearchRenderContext. Its base context is cast to
        // AIScoreSummaryDialogActivity, and the "level" extra is taken from that activity's
        // intent, falling back to "2" when the extra is missing. Under any other context the
        // layout's own text colors stay.
        if (context is SearchRenderContext) {
            level =
                ((context).baseContext as AIScoreSummaryDialogActivity).intent.getStringExtra("level")
                    ?: "2"
            // Levels "0" and "1" share one highlight color for the score, unit and title. Every
            // other value gets the second color, including the default "2" and any unexpected
            // string. The description text is never recolored.
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }

    /**
     * Same setup as the single-argument constructor; attrs is used only by the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2, this, true)
        scoreTv = view.findViewById(R.id.tv_summary_score)
        scoreContainer = view.findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = view.findViewById(R.id.tv_summary_score_unit)
        title = view.findViewById(R.id.tv_summary_score_title)
        descDetail = view.findViewById(R.id.tv_summary_score_desc_detail)
        rvScoreDetail = view.findViewById(R.id.rv_score_summary)
        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)
        if (context is SearchRenderContext) {
            level =
                ((context).baseContext as AIScoreSummaryDialogActivity).intent.getStringExtra("level")
                    ?: "2"
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }

    /**
     * Same setup again; attrs and defStyleAttr are used only by the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2, this, true)
        scoreTv = view.findViewById(R.id.tv_summary_score)
        scoreContainer = view.findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = view.findViewById(R.id.tv_summary_score_unit)
        title = view.findViewById(R.id.tv_summary_score_title)
        descDetail = view.findViewById(R.id.tv_summary_score_desc_detail)
        rvScoreDetail = view.findViewById(R.id.rv_score_summary)
        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)
        if (context is SearchRenderContext) {
            level =
                ((context).baseContext as AIScoreSummaryDialogActivity).intent.getStringExtra("level")
                    ?: "2"
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        // Parses the "content" object of the component data into the model. If data is null, the
        // safe call passes null to the parser. Whenever the result is null, the safe calls below
        // skip every update.
        val jsonModel = JSON.toJavaObject(component.data?.getJSONObject("content"), AIScoreSummaryModel::class.java)
        val totalScore = jsonModel?.totalScore
        // The score, title and description are set together only when totalScore is present. A
        // payload without it leaves the previous texts in place: for example, an update carrying
        // only a new scoreList changes only the list.
        totalScore?.also {
            scoreTv.text = it.score
            title.text = it.title
            descDetail.text = it.description
        }

        // The adapter receives the list only when scoreList is non-null, so a missing list keeps
        // the previous rows rather than clearing them.
        jsonModel?.scoreList?.also {
            rvAdapter.updateData(it)
        }
    }

    /**
     * Empty: no cleanup is done when the framework destroys the component.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {}
}
