/*
 * Renders a title row for the AI search results screen as a native component, with the search
 * keywords in the middle of three TextViews and the AI light background color from ThemeViewModel.
 * Every constructor inflates the same layout, binds the three TextViews and their container, and,
 * when the view is built inside a SearchRenderContext, builds the keyword string from the host
 * activity's intent and shows it. Sizing and padding are applied afterwards in initWithUnit. Each
 * method first asks InstrumentAPI whether the companion's surgeon flag supports that method's
 * string id, and if so passes its arguments to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil

class AICOTTitleView : FrameLayout, INativeComponent {

    private var parentViewModel: AIParentViewModel? = null

    /**
     * Space-joined keywords built by initViewByIntentData; it stays empty when the view is not
     * created inside a SearchRenderContext.
     */
    private var mKeywordsStr: String = ""

    private var aiTitleContent: LinearLayout? = null

    private var tvTitleFirst: TextView? = null

    private var tvTitleKeyword: TextView? = null

    private var tvTitleLast: TextView? = null

    /**
     * The three constructors repeat the same steps, so a change to one must be copied to the
     * others.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_title_view, this, true)

        this.setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiTitleContent = view.findViewById<View>(R.id.ai_cot_title_content) as LinearLayout
        tvTitleFirst = view.findViewById<View>(R.id.tv_title_first) as TextView
        tvTitleKeyword = view.findViewById<View>(R.id.tv_title_keyword) as TextView
        tvTitleLast = view.findViewById<View>(R.id.tv_title_last) as TextView

        // Only a SearchRenderContext gets keywords. Its base context is cast without a check to
        // AISearchResultActivity, so that must be the host activity or the cast throws
        // ClassCastException.
        if (getContext() is SearchRenderContext) {
            val baseContext = (context as SearchRenderContext).getBaseContext()
            initViewByIntentData(baseContext as AISearchResultActivity)
            tvTitleKeyword?.text = mKeywordsStr
        }

        // Runs after inflation because it needs the bound views and the container's layoutParams,
        // which exist only once the layout has been inflated into this view.
        initWithUnit()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_title_view, this, true)

        this.setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiTitleContent = view.findViewById<View>(R.id.ai_cot_title_content) as LinearLayout
        tvTitleFirst = view.findViewById<View>(R.id.tv_title_first) as TextView
        tvTitleKeyword = view.findViewById<View>(R.id.tv_title_keyword) as TextView
        tvTitleLast = view.findViewById<View>(R.id.tv_title_last) as TextView

        if (getContext() is SearchRenderContext) {
            val baseContext = (context as SearchRenderContext).getBaseContext()
            initViewByIntentData(baseContext as AISearchResultActivity)
            tvTitleKeyword?.text = mKeywordsStr
        }

        initWithUnit()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_title_view, this, true)
        this.setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiTitleContent = view.findViewById<View>(R.id.ai_cot_title_content) as LinearLayout
        tvTitleFirst = view.findViewById<View>(R.id.tv_title_first) as TextView
        tvTitleKeyword = view.findViewById<View>(R.id.tv_title_keyword) as TextView
        tvTitleLast = view.findViewById<View>(R.id.tv_title_last) as TextView

        if (getContext() is SearchRenderContext) {
            val baseContext = (context as SearchRenderContext).getBaseContext()
            initViewByIntentData(baseContext as AISearchResultActivity)
            tvTitleKeyword?.text = mKeywordsStr
        }
        initWithUnit()
    }

    /**
     * The check is the reverse of the other methods: the local sizing runs only when id "1" is not
     * supported, and otherwise the dispatch replaces it entirely.
     */
    private fun initWithUnit() {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
            val margin124 = DpConstants.dp14
            val maxWidth190 = DpConstants.dp14
            // The container's layoutParams come from the inflated layout, so changing its height
            // here takes effect on the next layout pass without calling setLayoutParams.
            aiTitleContent?.let {
                it.layoutParams.height = DpConstants.dp36
                it.setPadding(margin124, DpConstants.dp4, margin124, 0)
            }
            // The size is given in pixel units, so the DpConstants value is applied as-is rather
            // than being scaled again as sp. All three TextViews share that size.
            tvTitleKeyword?.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxWidth190.toFloat())
            // Caps the keyword width at dp190 so a long keyword cannot push the trailing text out
            // of the row.
            tvTitleKeyword?.maxWidth = DpConstants.dp190
            tvTitleFirst?.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxWidth190.toFloat())
            tvTitleLast?.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxWidth190.toFloat())
        } else {
            `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this))
        }
    }

    /**
     * Builds mKeywordsStr from the search key, then the extendKeywords extra, then the
     * operationTagsName extra. Each non-empty value is appended after a single space, and empty
     * ones are skipped. If activity is null, the field is left unchanged.
     */
    private fun initViewByIntentData(activity: AISearchResultActivity?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, activity))
            return
        }
        if (Global.isDebug() == true) {
            // Debug builds log the host activity under the component type tag.
            Log.e(COMPONENT_TYPE, "activity = $activity")
        }
        activity?.run {
            this.let {
                // Reset first so a repeated call rebuilds the string instead of appending to an
                // earlier result.
                mKeywordsStr = ""

                /** 输入的搜索词 */
                val key = SearchIntentUtil.getKey(this)
                // Example: key "shoes", no extendKeywords and operationTagsName "sale" give "shoes
                // sale". With all three values empty, the result is "".
                if (!TextUtils.isEmpty(key)) {
                    mKeywordsStr = if (TextUtils.isEmpty(mKeywordsStr)) {
                        key
                    } else {
                        "$mKeywordsStr $key"
                    }
                }

                // 扩展关键词
                val extendKeywords = SearchIntentUtil.getValueByIntent(
                    it.intent,
                    "extendKeywords"
                )
                if (!TextUtils.isEmpty(extendKeywords)) {
                    mKeywordsStr = if (TextUtils.isEmpty(mKeywordsStr)) {
                        extendKeywords
                    } else {
                        "$mKeywordsStr $extendKeywords"
                    }
                }

                // 运营标签名
                val operationTagsName = SearchIntentUtil.getValueByIntent(
                    it.intent,
                    "operationTagsName"
                )
                if (!TextUtils.isEmpty(operationTagsName)) {
                    mKeywordsStr = if (TextUtils.isEmpty(mKeywordsStr)) {
                        operationTagsName
                    } else {
                        "$mKeywordsStr $operationTagsName"
                    }
                }
            }
        }
    }

    /**
     * Apart from the dispatch, destroy does nothing for this view.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf(this, context, cyberContext))
            return
        }
    }

    /**
     * Component updates are ignored unless dispatched, so the title only reflects the keywords
     * read at construction.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`?.`surgeon$dispatch`("4", arrayOf(this, context, cyberContext, component))
            return
        }
    }

    override fun onDetachedFromWindow() {
        // When the dispatch handles id "5", super.onDetachedFromWindow is not called here.
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`?.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Used as the log tag in initViewByIntentData.
         */
        const val COMPONENT_TYPE = "AICOTTitleView"

        /**
         * Shared by all instances. A null value reaches InstrumentAPI.support, and the safe call
         * means no dispatch happens on null.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
