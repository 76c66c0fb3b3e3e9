/*
 * Shows score preference data as a native component inside an expandable footer. The layout is
 * inflated into this frame at construction, and each onUpdate turns the component's "content" JSON
 * into a preference model and hands it to the footer. The content view with matched and mismatched
 * lists is built and added once; after that, updates refresh only the footer summary until
 * onDestroy clears the field.
 */
package com.alibaba.wireless.aisearch.view.summary.preference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScorePreferenceModel
import com.alibaba.wireless.aisearch.view.summary.AISearchFooterExpandableView
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import preferencecontent.PreferenceContentView

class AISearchSummaryPreferenceView : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_preference_v2"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * Inflated with attachToRoot true, so the layout becomes this frame's child and the footer is
     * looked up inside it.
     */
    private val footerExpandableView: AISearchFooterExpandableView = LayoutInflater.from(getContext()).inflate(
        R.layout.ai_search_summary_preference,
        this,
        true
    ).findViewById(R.id.summary_preference_expand_view)

    private var contentView: IContentView? = null

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // An update without data or without a "content" object returns here and leaves the footer
        // as it was.
        val content = component.data?.getJSONObject("content") ?: return
        val preferenceModel = JSON.toJavaObject(content, AIScorePreferenceModel::class.java)
        footerExpandableView.apply {
            updateSummaryModel(preferenceModel)
            // The lists and initialCount therefore come from the first model only.
            if (contentView == null) {
                contentView = PreferenceContentView(
                    modelList = preferenceModel.matchList,
                    noModelList = preferenceModel.misMatchList,
                    defaultCollapsedSize = preferenceModel.initialCount
                ).also { addContentView(it) }
            }
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Only clears the field, so the next onUpdate builds and adds a new content view.
        contentView = null;
    }
}
