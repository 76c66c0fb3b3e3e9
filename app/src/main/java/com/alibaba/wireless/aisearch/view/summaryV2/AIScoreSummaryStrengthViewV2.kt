/*
 * Shows a store-strength score summary as a native component. It pairs shop info with a basic info
 * list. Each constructor inflates the strength layout into this frame and keeps its expandable
 * footer view. On each onUpdate, the "content" JSON object becomes an AIScoreStrengthModel, which
 * goes to the footer every time. The content view is built once, from the first model, and added
 * into the footer. onDestroy nulls the content view, so a following update builds and adds a fresh
 * one.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScoreStrengthModel
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

class AIScoreSummaryStrengthViewV2 : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_shop_v2"
    }

    /**
     * Its non-null state alone guards against adding the content view more than once per lifetime
     * between onDestroy calls.
     */
    private var contentView: IContentView? = null
    private var footerExpandableView: FooterExpandableView

    constructor(context: Context) : super(context) {
        // Because attachToRoot is true, inflate returns this frame, and the lookup covers the
        // inflated children. A missing id or a wrong view type makes the cast throw during
        // construction.
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_strength, this, true).findViewById<View>(R.id.summary_strength_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_strength, this, true).findViewById<View>(R.id.summary_strength_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_strength, this, true).findViewById<View>(R.id.summary_strength_expand_view) as FooterExpandableView
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        contentView = null
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Without a "content" object nothing is parsed or shown, and the view keeps its previous
        // state.
        val content = component.data?.getJSONObject("content") ?: return
        val aiScoreStrengthModel = JSON.toJavaObject(content, AIScoreStrengthModel::class.java)
        footerExpandableView.updateSummaryModel(aiScoreStrengthModel)
        // shopInfo, basicInfoList and initialCount come from the first model only; later models
        // update only what the footer's updateSummaryModel handles.
        if (contentView == null) {
            contentView = AIScoreStrengthContentView(
                aiScoreStrengthModel.shopInfo,
                aiScoreStrengthModel.basicInfoList,
                aiScoreStrengthModel.initialCount
            ).also {
                footerExpandableView.addContentView(it)
            }
        }
    }
}
