/*
 * Shows the overall score block of the AI search summary: total score, title, description and a
 * list of per-item scores. Each constructor inflates the same layout, binds the child views and
 * attaches a ScoreDetailAdapter with a LinearLayoutManager. When the view is hosted by a
 * SearchRenderContext, the constructor also reads a level extra from the dialog activity to pick
 * the text color of the score, unit and title. onUpdate then decodes the component's content
 * object into an AIScoreSummaryModel and pushes its fields into the bound views and the adapter.
 */
package com.alibaba.wireless.aisearch.view.summary.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.activity.AISearchSummaryDialogActivity
import com.alibaba.wireless.aisearch.model.bean.AIScoreSummaryModel
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.widget.LinearLayoutManager
import com.alibaba.wireless.widget.SafeRecyclerView
import scoredetail.ScoreDetailAdapter

/**
 * 对应 component type : ai_search_score_summary_v2
 *
 * 内容控件的顶部综合评分内容
 */
class AISearchSummaryHeaderView : FrameLayout, INativeComponent {

    /**
     * Defaults to "2" and is replaced only by the intent extra in a constructor; any value other
     * than "0" or "1" gets the normal text color.
     */
    private var level = "2"

    private lateinit var scoreTv : TextView
    private lateinit var scoreContainer: LinearLayout
    private lateinit var scoreUnit: TextView
    private lateinit var title: TextView
    private lateinit var descDetail: TextView
    private lateinit var rvScoreDetail: SafeRecyclerView

    /**
     * Created once per view; every later onUpdate reuses this same adapter through updateData.
     */
    private lateinit var rvAdapter: ScoreDetailAdapter

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ai_search_summary_header_view, this, true)

        scoreTv = findViewById(R.id.tv_summary_score)
        scoreContainer = findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = findViewById(R.id.tv_summary_score_unit)
        title = findViewById(R.id.tv_summary_score_title)
        descDetail = findViewById(R.id.tv_summary_score_desc_detail)

        rvScoreDetail = findViewById(R.id.rv_score_summary)

        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)

        //设置level
        val renderContext: Context = context
        // Outside a SearchRenderContext the level stays "2" and the three text colors are whatever
        // the layout sets. Inside one, the base context must be an AISearchSummaryDialogActivity,
        // because the cast has no type check before it.
        if (renderContext is SearchRenderContext) {
            val levelExtra = (renderContext.baseContext as AISearchSummaryDialogActivity).intent
                .getStringExtra("level")
            // A missing "level" extra falls back to "2", the normal-color case; for example an
            // extra of "1" picks #FF5B00, while "3" picks #DE000000.
            level = levelExtra ?: "2"
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                //normal text
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }


    /**
     * Repeats the one-argument constructor's setup, so any change to view binding or level
     * handling has to be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ai_search_summary_header_view, this, true)

        scoreTv = findViewById(R.id.tv_summary_score)
        scoreContainer = findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = findViewById(R.id.tv_summary_score_unit)
        title = findViewById(R.id.tv_summary_score_title)
        descDetail = findViewById(R.id.tv_summary_score_desc_detail)

        rvScoreDetail = findViewById(R.id.rv_score_summary)

        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)

        //设置level
        val renderContext: Context = context
        if (renderContext is SearchRenderContext) {
            val levelExtra = (renderContext.baseContext as AISearchSummaryDialogActivity).intent
                .getStringExtra("level")
            level = levelExtra ?: "2"
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                //normal text
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.ai_search_summary_header_view, this, true)

        scoreTv = findViewById(R.id.tv_summary_score)
        scoreContainer = findViewById(R.id.ll_score_summary_score_container)
        scoreUnit = findViewById(R.id.tv_summary_score_unit)
        title = findViewById(R.id.tv_summary_score_title)
        descDetail = findViewById(R.id.tv_summary_score_desc_detail)

        rvScoreDetail = findViewById(R.id.rv_score_summary)

        rvAdapter = ScoreDetailAdapter(0)
        rvScoreDetail.adapter = rvAdapter
        rvScoreDetail.layoutManager = LinearLayoutManager(context)

        //设置level
        val renderContext: Context = context
        if (renderContext is SearchRenderContext) {
            val levelExtra = (renderContext.baseContext as AISearchSummaryDialogActivity).intent
                .getStringExtra("level")
            level = levelExtra ?: "2"
            if (level == "0" || level == "1") {
                scoreTv.setTextColor(Color.parseColor("#FF5B00"))
                scoreUnit.setTextColor(Color.parseColor("#FF5B00"))
                title.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                //normal text
                scoreTv.setTextColor(Color.parseColor("#DE000000"))
                scoreUnit.setTextColor(Color.parseColor("#DE000000"))
                title.setTextColor(Color.parseColor("#DE000000"))
            }
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // getData may yield null; the safe call then hands null content to the decoder, and
        // because summaryModel is nullable every use below goes through a safe call.
        var jsonObject: JSONObject? = component.getData()
        val summaryModel: AIScoreSummaryModel? =
            JSON.toJavaObject(jsonObject?.getJSONObject("content"), AIScoreSummaryModel::class.java)


        // Fields are set only when totalScore is present; otherwise the previous score, title and
        // description stay on screen. The unit text is never changed here.
        summaryModel?.totalScore?.let {
            scoreTv.text = it.score
            title.text = it.title
            descDetail.text = it.description
        }

        // A missing scoreList leaves the adapter holding its earlier data.
        summaryModel?.scoreList?.let {
            rvAdapter.updateData(it)
        }
    }

    companion object {
        /**
         * The component type string for this view, matching the type named in the class comment.
         */
        const val COMPONENT_TYPE = "ai_search_score_summary_v2"
    }
}
