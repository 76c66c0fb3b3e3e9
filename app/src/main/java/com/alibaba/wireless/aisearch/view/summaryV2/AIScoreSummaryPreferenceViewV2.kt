/*
 * Shows a preference score summary, split into matching and non-matching items, as a native
 * component. Each constructor inflates the preference layout into this frame and holds its
 * expandable footer. Every onUpdate converts the "content" JSON object into AIScorePreferenceModel
 * and hands it to the footer first. The content view is created only when none exists and is then
 * added into the footer. onDestroy clears the content view, so the next update with content
 * creates and adds another.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScorePreferenceModel
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

class AIScoreSummaryPreferenceViewV2 : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_preference_v2"
    }

    private var contentView: IContentView? = null
    /**
     * Set by every constructor from the inflated layout, so it is non-null once construction ends.
     */
    private var footerExpandableView: FooterExpandableView

    constructor(context: Context) : super(context) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_preference, this, true).findViewById<View>(R.id.summary_preference_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attachToRoot true makes inflate return this frame itself. findViewById then searches its
        // new children, and the cast throws if the expandable view is absent or of another type.
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_preference, this, true).findViewById<View>(R.id.summary_preference_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_preference, this, true).findViewById<View>(R.id.summary_preference_expand_view) as FooterExpandableView
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        contentView = null
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // A missing data map or "content" object makes the whole update a no-op, including the
        // footer refresh below.
        val content = component.data?.getJSONObject("content") ?: return
        val aiScorePreferenceModel = JSON.toJavaObject(content, AIScorePreferenceModel::class.java)
        // Runs on every update, before the content-view check, so the footer always gets the
        // latest model.
        footerExpandableView.updateSummaryModel(aiScorePreferenceModel)
        // The match and mismatch lists and initialCount are read from the first model only; later
        // updates do not rebuild this view.
        if (contentView == null) {
            contentView = AIScorePreferenceContentView(
                aiScorePreferenceModel.matchList,
                aiScorePreferenceModel.misMatchList,
                aiScorePreferenceModel.initialCount
            ).also {
                footerExpandableView.addContentView(it)
            }
        }
    }
}
