/*
 * Shows shop strength score data as a native component in an expandable footer, following the same
 * pattern as the preference view. The layout is inflated into this frame at construction. Each
 * onUpdate turns the "content" JSON into a strength model and passes it to the footer, and the
 * content view with shop info and basic info is built only on the first update that yields a
 * model.
 */
package com.alibaba.wireless.aisearch.view.summary.strength

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScoreStrengthModel
import com.alibaba.wireless.aisearch.view.summary.AISearchFooterExpandableView
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.aisearch.view.summaryV2.AIScoreStrengthContentView as StrengthContentView

class AISearchSummaryStrengthView : FrameLayout, INativeComponent {
    companion object {
        const val COMPONENT_TYPE = "ai_search_score_shop_v2"
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * The !! makes construction throw if the layout lacks the footer view, rather than failing
     * later in onUpdate.
     */
    private val footerExpandableView: AISearchFooterExpandableView = LayoutInflater.from(getContext()).inflate(
        R.layout.ai_search_summary_strength,
        this,
        true
    ).findViewById(R.id.summary_strength_expand_view)!!

    private var contentView: IContentView? = null

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // A missing "content" object converts to null, and such an update is dropped, as in the
        // preference view.
        val strengthModel = JSON.toJavaObject(component.data?.getJSONObject("content"), AIScoreStrengthModel::class.java) ?: return

        footerExpandableView.apply {
            updateSummaryModel(strengthModel)
            // Shop info, the basic info list and initialCount are taken from the first model only;
            // later models update just the footer summary.
            if (contentView == null) {
                contentView = StrengthContentView(
                    shopInfo = strengthModel.shopInfo,
                    basicInfoList = strengthModel.basicInfoList,
                    initialCount = strengthModel.initialCount
                ).also { addContentView(it) }
            }
        }

    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
       // Clearing the field lets the next onUpdate build and add a fresh content view.
       contentView = null;
    }
}
