/*
 * Renders a basic-info section for a server-driven component. The view inflates a layout that
 * holds a footer expandable container. Each onUpdate decodes the component's content object into
 * an AIScoreBasicModel and hands that model to the footer. The inner content view is built from
 * the first model only and added to the footer once. onDestroy drops that reference, so the next
 * onUpdate builds and adds a new one.
 */
package com.alibaba.wireless.aisearch.view.summary.basic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import basicinfo.BasicInfoContentView
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScoreBasicModel
import com.alibaba.wireless.aisearch.view.summary.AISearchFooterExpandableView
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

/**
 * 基础信息内容控件
 */
class AISearchSummaryBasicView : FrameLayout, INativeComponent {

    /**
     * Null until the first onUpdate that has content; it is the flag that stops the content view
     * from being built twice.
     */
    private var contentView: IContentView? = null
    private lateinit var footerExpandableView: AISearchFooterExpandableView

    constructor(context: Context) : super(context) {
        footerExpandableView = LayoutInflater.from(context).inflate(R.layout.ai_search_summary_basic, this, true).findViewById(R.id.summary_basic_expand_view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        footerExpandableView = LayoutInflater.from(context).inflate(R.layout.ai_search_summary_basic, this, true).findViewById(R.id.summary_basic_expand_view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        footerExpandableView = LayoutInflater.from(context).inflate(R.layout.ai_search_summary_basic, this, true).findViewById(R.id.summary_basic_expand_view)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        contentView = null
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Missing data or a missing content object ends the update with nothing changed, the
        // footer included.
        val jsonObject = component.getData()?.getJSONObject("content") ?: return
        val scoreModel = JSON.toJavaObject<AIScoreBasicModel>(jsonObject, AIScoreBasicModel::class.java)
        footerExpandableView.updateSummaryModel(scoreModel)
        // Later updates refresh only the footer, so the content view keeps the basicInfoList and
        // initialCount of the first model it was built from.
        if (contentView == null) {
            contentView = BasicInfoContentView(scoreModel.basicInfoList, scoreModel.initialCount).apply {
               footerExpandableView.addContentView(this)
            }
        }
    }

    companion object {
        const val COMPONENT_TYPE = "ai_search_score_basic_v2"
    }

}
