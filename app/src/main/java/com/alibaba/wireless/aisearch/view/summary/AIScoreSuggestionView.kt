/*
 * Builds a white summary card that shows a loading image until an AI score summary arrives, then
 * reveals the text, plays an animated icon and sets the title. Construction inflates the layout
 * and sizes the views in initWithUnit. When the host is a SearchRenderContext, it reads keyword,
 * offerId and pageLifecycleId from the activity intent, asks the shared AIScoreSuggestViewModel to
 * fetch data and observes its suggestion content. The observer is removed on detach and added
 * again on attach. Most methods first ask InstrumentAPI.support about surgeonFlag; when support is
 * reported, they pass the call to surgeonFlag and skip their own body.
 */
package com.alibaba.wireless.aisearch.view.summary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView

/**
 * All three constructors run the same init block, so every view is inflated, found and sized
 * before any other method can run.
 */
class AIScoreSuggestionView : FrameLayout, INativeComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var suggestContainer: FrameLayout
    private lateinit var suggestTitlell: LinearLayout

    //icon
    private lateinit var suggestIcon: SafeLottieAnimationView

    //标题行
    private lateinit var flSuggestBackground: FrameLayout
    private lateinit var ivSuggestBg: ImageView
    private lateinit var suggestTitle: TextView

    //内容行
    private lateinit var suggestContentTv: TextView
    private lateinit var suggestDivider: View
    private lateinit var suggestLoading: AlibabaImageView
    /**
     * Stays null unless init finds a SearchRenderContext host, so the attach and detach hooks then
     * do nothing with the observer.
     */
    private var viewModel: AIScoreSuggestViewModel? = null
    /**
     * Each value is set from an intent extra and falls back to an empty string when the extra is
     * missing.
     */
    private var keyword: String = ""
    private var offerId: String = ""
    private var pageId: String = ""

    private val imageService = ServiceManager.get(
        ImageService::class.java
    ) as ImageService

    /**
     * Runs for each new suggestion string: it shows and fills the content text, loads and plays
     * the icon animation, sets the title and hides the loading image. A repeated value reloads and
     * replays the animation.
     */
    private val suggestContentObserver: Observer<String> = Observer {
        // Same pattern as the other methods under key "7": the observer and the new value go to
        // surgeonFlag, and nothing on screen changes.
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag?.`surgeon$dispatch`("7", arrayOf<Any?>(this, it))
            return@Observer
        }
        //要展示内容，修改标题
        suggestContentTv?.run {
            // The content view can start hidden, so it is made visible only when text first
            // arrives.
            if (visibility == GONE) {
                visibility = VISIBLE
            }
            text = it
        }
        //动效
        suggestIcon?.run {
            scaleType = ImageView.ScaleType.FIT_XY
            setAnimationFromUrl("https://g.alicdn.com/ani-assets/2e0bda8fd143f7909e20883771b899a0/0.0.1/lottie.json")
            playAnimation()
        }
        suggestTitle.text = "AI打分小结"
        suggestLoading?.visibility = GONE
    }

    /**
     * Order matters: views must be found before initWithUnit touches their layout params, and the
     * loading image is bound before data is requested so it shows while the fetch runs.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.ai_score_suggestion_view,
            this, true
        )
        setBackgroundColor(Color.WHITE)

        suggestContainer = findViewById(R.id.ll_ai_suggest_container)
        suggestTitlell = findViewById(R.id.ll_ai_suggest_title)
        suggestIcon = findViewById(R.id.iv_ai_suggest_icon)

        flSuggestBackground = findViewById(R.id.fl_ai_suggest_background)
        ivSuggestBg = findViewById(R.id.iv_ai_suggest_bg)

        suggestTitle = findViewById(R.id.tv_ai_suggest_title)
        suggestContentTv = findViewById(R.id.tv_ai_suggest_content)
        suggestDivider = findViewById(R.id.view_suggest_divider)

        suggestLoading = findViewById(R.id.iv_ai_suggest_loading)

        initWithUnit()

        imageService.bindImage(
            suggestLoading,
            "https://gw.alicdn.com/imgextra/i1/O1CN012bxeJl28UHq5EGRgM_!!6000000007935-1-tps-105-105.gif"
        )
        // Data is requested only for this host. The cast of baseContext is unchecked, so a
        // SearchRenderContext over any other base context throws ClassCastException here.
        if (context is SearchRenderContext) {
            val activity =
                ((context as SearchRenderContext).baseContext as AIScoreSummaryDialogActivity)
            keyword = activity.intent.getStringExtra("keyword") ?: ""
            offerId = activity.intent.getStringExtra("offerId") ?: ""
            pageId = activity.intent.getStringExtra("pageLifecycleId") ?: ""
            // The ViewModel is keyed by the activity and built by the factory, so views in the
            // same activity share one instance and its data.
            viewModel = SearchViewModelProvider(
                activity,
                AIScoreSuggestModelFactory()
            )[AIScoreSuggestViewModel::class.java]
            // Observation is tied to the activity's lifecycle, not the view's. The observer is
            // removed separately in onDetachedFromWindow and added again in onAttachedToWindow.
            viewModel?.let { viewModel ->
                viewModel.fetchAIData(keyword, offerId, pageId)
                viewModel.getSuggestContent().observe(
                    activity,
                    suggestContentObserver
                )
            }
        }
    }

    /**
     * Every lateinit view must already be assigned, or the first access throws.
     */
    private fun initWithUnit() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        val dp4 = DpConstants.dp4
        val dp6 = DpConstants.dp6
        val dp12 = DpConstants.dp12
        val dp45 = DpConstants.dp45
        val dp18 = DpConstants.dp18
        val dp17_5 = DpConstants.dp17_5
        (flSuggestBackground.layoutParams as ViewGroup.MarginLayoutParams).run {
            leftMargin = dp6
            rightMargin = dp6
            bottomMargin = dp12
        }

        ivSuggestBg.layoutParams.height = DpConstants.dp32

        (suggestIcon?.layoutParams as ViewGroup.MarginLayoutParams).run {
            width = dp18
            height = dp18
        }

        (suggestLoading?.layoutParams as ViewGroup.MarginLayoutParams).run {
            width = dp17_5
            height = dp17_5
            topMargin = DpConstants.dp0_5
        }

        suggestContainer.setPadding(dp12, 0, dp12, 0)
        suggestTitlell.layoutParams.height = dp45
        // The unit is COMPLEX_UNIT_PX, so the DpConstants values are used as pixel counts, just as
        // they are for the margins and heights above.
        suggestTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat()
        )
        (suggestTitle.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = dp4

        suggestContentTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat()
        )
        (suggestContentTv?.layoutParams as ViewGroup.MarginLayoutParams).run {
            topMargin = DpConstants.dp40
            bottomMargin = dp12
        }
        (suggestTitle?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = dp4
        suggestDivider.layoutParams.height = DpConstants.dp8
    }

    /**
     * When the call is passed to surgeonFlag, neither super nor the observer removal runs.
     */
    override fun onDetachedFromWindow() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag?.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        super.onDetachedFromWindow()
        // Because observation follows the activity's lifecycle, a detached view would otherwise
        // keep receiving updates for as long as the activity lives.
        viewModel?.getSuggestContent()?.removeObserver(suggestContentObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observer removed on detach; a no-op while it is still registered.
        val activity = (context as? SearchRenderContext)?.baseContext as? AIScoreSummaryDialogActivity ?: return
        viewModel?.getSuggestContent()?.observe(activity, suggestContentObserver)
    }

    /**
     * Does no work of its own beyond the key "2" dispatch; observer cleanup happens in
     * onDetachedFromWindow.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf<Any>(this, context, cyberContext))
            return
        }
    }

    /**
     * The component data is ignored; the content comes only from the ViewModel.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag?.`surgeon$dispatch`(
                "3",
                arrayOf<Any>(
                    this,
                    context,
                    cyberContext,
                    component
                )
            )
            return
        }
    }

    companion object {
        const val COMPONENT_TYPE = "ai_search_score_suggestion"
        /**
         * Shared by every instance, and nothing in this class assigns it.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
