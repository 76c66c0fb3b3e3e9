/*
 * Shows a score summary built from basic info as a native component. Each constructor inflates one
 * layout into this frame and keeps its expandable footer. On each onUpdate, fastjson maps the
 * component's "content" object to AIScoreBasicModel and passes it to the footer. The list content
 * view is built only on the first update and added into that footer. onDestroy drops that
 * reference, so a later update builds and adds a new one.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScoreBasicModel
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

class AIScoreSummaryBasicViewV2 : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_basic_v2"
    }

    /**
     * Stays null until the first update that has content; once set, it stops later updates from
     * adding a second content view.
     */
    private var contentView: IContentView? = null
    private var footerExpandableView: FooterExpandableView

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true returns this frame, so the lookup searches the inflated
        // children. The cast throws if the id is missing or belongs to another view type.
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_basic, this, true).findViewById<View>(R.id.summary_basic_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_basic, this, true).findViewById<View>(R.id.summary_basic_expand_view) as FooterExpandableView
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        footerExpandableView = LayoutInflater.from(getContext()).inflate(R.layout.ai_score_summary_v2_basic, this, true).findViewById<View>(R.id.summary_basic_expand_view) as FooterExpandableView
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        contentView = null
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // With no data or no "content" object, the update returns early and the view stays as it
        // was.
        val content = component.data?.getJSONObject("content") ?: return
        val aiScoreBasicModel = JSON.toJavaObject(content, AIScoreBasicModel::class.java)
        footerExpandableView.updateSummaryModel(aiScoreBasicModel)
        // Only the first model's basicInfoList and initialCount reach the content view; later
        // models reach the footer only through updateSummaryModel.
        if (contentView == null) {
            contentView = AIScoreBasicContentView(
                aiScoreBasicModel.basicInfoList,
                aiScoreBasicModel.initialCount
            ).also {
                footerExpandableView.addContentView(it)
            }
        }
    }
}
