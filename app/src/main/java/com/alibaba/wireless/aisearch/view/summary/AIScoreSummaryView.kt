/*
 * Renders a score summary as a native component: it inflates a layout holding one circular score
 * view and four progress bars, and sets their sizes and margins in code right after inflation.
 * Each onUpdate reads scores and totals from the component's "content" JSON object and animates
 * every view toward its value, using 0 for anything missing. The overall match score is also saved
 * into an AIScoreSuggestViewModel, which exists only when the view is built with a
 * SearchRenderContext. All three constructors run the same steps in the same order.
 */
package com.alibaba.wireless.aisearch.view.summary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.summary.score.MatchScoreCircleView
import com.alibaba.wireless.aisearch.view.summary.score.MatchScoreProgressView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider

class AIScoreSummaryView : FrameLayout, INativeComponent {

    /**
     * Its height is fixed in initWithUnit, not taken from the layout file.
     */
    private lateinit var flSummaryContainer: RelativeLayout

    /**
     * These lateinit views are assigned by every constructor before initWithUnit reads them;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var circleProgress: MatchScoreCircleView
    private lateinit var relatedDegree: MatchScoreProgressView
    private lateinit var preferenceMatch: MatchScoreProgressView
    private lateinit var productBasic: MatchScoreProgressView
    private lateinit var shopStrength: MatchScoreProgressView

    /**
     * Stays null unless the constructor's context is a SearchRenderContext, so onUpdate then skips
     * saveScore through the safe call.
     */
    private var viewModel: AIScoreSuggestViewModel? = null

    constructor(context: Context) : super(context) {
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.ai_score_summary_view, this, true)
        flSummaryContainer = findViewById<RelativeLayout>(R.id.fl_score_summary_container)
        circleProgress = findViewById<MatchScoreCircleView>(R.id.match_score_circle_view)
        relatedDegree = findViewById<MatchScoreProgressView>(R.id.msp_related_degree)
        preferenceMatch = findViewById<MatchScoreProgressView>(R.id.msp_preference_match)
        productBasic = findViewById<MatchScoreProgressView>(R.id.msp_product_basic)
        shopStrength = findViewById<MatchScoreProgressView>(R.id.msp_shop_strength)

        // Must follow the findViewById calls because it reads every view field.
        initWithUnit()

        if (context is SearchRenderContext) {
            // The cast throws ClassCastException if the base context of a SearchRenderContext is
            // not an AIScoreSummaryDialogActivity.
            val activity = context.getBaseContext() as AIScoreSummaryDialogActivity
            val searchViewModelProvider = SearchViewModelProvider(
                activity,
                AIScoreSuggestModelFactory()
            )
            // The view model is scoped to that activity and created through
            // AIScoreSuggestModelFactory.
            viewModel = searchViewModelProvider[AIScoreSuggestViewModel::class.java]
        }

    }

    /**
     * Same steps as the one-argument constructor; a change to one constructor must be made in all
     * three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ai_score_summary_view, this, true)
        flSummaryContainer = findViewById<RelativeLayout>(R.id.fl_score_summary_container)
        circleProgress = findViewById<MatchScoreCircleView>(R.id.match_score_circle_view)
        relatedDegree = findViewById<MatchScoreProgressView>(R.id.msp_related_degree)
        preferenceMatch = findViewById<MatchScoreProgressView>(R.id.msp_preference_match)
        productBasic = findViewById<MatchScoreProgressView>(R.id.msp_product_basic)
        shopStrength = findViewById<MatchScoreProgressView>(R.id.msp_shop_strength)

        initWithUnit()

        if (context is SearchRenderContext) {
            val activity = context.getBaseContext() as AIScoreSummaryDialogActivity
            val searchViewModelProvider = SearchViewModelProvider(
                activity,
                AIScoreSuggestModelFactory()
            )
            viewModel = searchViewModelProvider[AIScoreSuggestViewModel::class.java]
        }

    }

    /**
     * Same steps again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ai_score_summary_view, this, true)
        flSummaryContainer = findViewById<RelativeLayout>(R.id.fl_score_summary_container)
        circleProgress = findViewById<MatchScoreCircleView>(R.id.match_score_circle_view)
        relatedDegree = findViewById<MatchScoreProgressView>(R.id.msp_related_degree)
        preferenceMatch = findViewById<MatchScoreProgressView>(R.id.msp_preference_match)
        productBasic = findViewById<MatchScoreProgressView>(R.id.msp_product_basic)
        shopStrength = findViewById<MatchScoreProgressView>(R.id.msp_shop_strength)

        initWithUnit()

        if (context is SearchRenderContext) {
            val activity = context.getBaseContext() as AIScoreSummaryDialogActivity
            val searchViewModelProvider = SearchViewModelProvider(
                activity,
                AIScoreSuggestModelFactory()
            )
            viewModel = searchViewModelProvider[AIScoreSuggestViewModel::class.java]
        }
    }

    /**
     * Each cast assumes the child's layout params are MarginLayoutParams; any other type throws
     * ClassCastException.
     */
    private fun initWithUnit() {
        flSummaryContainer.layoutParams.height = DpConstants.dp136
        circleProgress.layoutParams.width = DpConstants.dp108
        circleProgress.layoutParams.height = DpConstants.dp108
        (circleProgress.layoutParams as MarginLayoutParams).leftMargin = DpConstants.dp30
        (circleProgress.layoutParams as MarginLayoutParams).topMargin = DpConstants.dp8


        (relatedDegree.layoutParams as MarginLayoutParams).leftMargin = DpConstants.dp157
        (relatedDegree.layoutParams as MarginLayoutParams).topMargin = DpConstants.dp8


        (preferenceMatch.layoutParams as MarginLayoutParams).topMargin = DpConstants.dp13
        (productBasic.layoutParams as MarginLayoutParams).topMargin = DpConstants.dp13
        (shopStrength.layoutParams as MarginLayoutParams).topMargin = DpConstants.dp13

    }

    /**
     * A missing "content" object or a missing key yields 0; with content null, all five views
     * animate to 0 and 0 is saved.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val content = component.data?.getJSONObject("content")
        val matchScore = content?.getInteger("matchScore") ?: 0

        // Only matchScore reaches the view model; the four partial scores are shown but not
        // stored.
        viewModel?.saveScore(matchScore)
        // The circle gets no maximum here, so its range comes from MatchScoreCircleView itself.
        circleProgress.setProgressWithAnim(matchScore)

        val relatedScore = content?.getInteger("relatedScore") ?: 0
        val relatedTotalScore = content?.getInteger("relatedTotalScore") ?: 0
        // Each bar gets its total before its score: with relatedScore 18 and relatedTotalScore 20,
        // the bar receives 18 against a maximum of 20.
        relatedDegree.setMaxProgress(relatedTotalScore)
        relatedDegree.setProgressWithAnim(relatedScore)

        val preferenceScore = content?.getInteger("preferenceScore") ?: 0
        val preferenceTotalScore = content?.getInteger("preferenceTotalScore") ?: 0
        preferenceMatch.setMaxProgress(preferenceTotalScore)
        preferenceMatch.setProgressWithAnim(preferenceScore)

        val productScore = content?.getInteger("productScore") ?: 0
        val productTotalScore = content?.getInteger("productTotalScore") ?: 0
        productBasic.setMaxProgress(productTotalScore)
        productBasic.setProgressWithAnim(productScore)

        val shopScore = content?.getInteger("shopScore") ?: 0
        val shopTotalScore = content?.getInteger("shopTotalScore") ?: 0
        shopStrength.setMaxProgress(shopTotalScore)
        shopStrength.setProgressWithAnim(shopScore)

    }

    /**
     * Nothing is released here; the view model reference and the views are left unchanged.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    /**
     * Only the framework behaviour runs on detach; no extra state is cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    companion object {
        /**
         * Holds the component type string for this native component.
         */
        const val COMPONENT_TYPE = "ai_search_score_summary"

    }
}
