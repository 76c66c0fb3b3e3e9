/*
 * Renders the finished chain-of-thought block for AI search results: a title line, a collapsible
 * toggle header with a playing Lottie icon, and a vertical result list. Each constructor inflates
 * the layout, looks up the child views, applies pixel sizes, wires the list adapter and the toggle
 * click, then resolves keyword and view models from the hosting search activity. Later, `onUpdate`
 * feeds component JSON into the title text, the toggle label and the adapter. The click handler
 * flips the shared `isExpanded` flag and reports the new state for tracking, using
 * `pageLifecycleId`, `keyword` and `trackInfo` gathered by the other steps.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.animation.ObjectAnimator
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AICotFinishResultItem
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.view.cot.adapter.AIFinishResultListAdapter
import com.alibaba.wireless.aisearch.view.layoutManager.NoScrollLinearLayoutManager
import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.search.widget.extensions.visible
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView

/**
 * Acts as a native component: the host calls `onUpdate` with data after construction and
 * `onDestroy` at teardown.
 */
class AICOTFinishView : FrameLayout, INativeComponent {

    companion object {
        /**
         * Component type string this view is registered under, matched against the incoming
         * component's type.
         */
        const val COMPONENT_TYPE = "ai_search_offer_cot_finish"
    }

    private lateinit var llFinishRoot: LinearLayout
    private lateinit var llExpandToggle: LinearLayout
    private lateinit var textFinishTitle: TextView
    private lateinit var ivFinishExpandState: ImageView
    /**
     * Wraps the result list; `expand()` and `collapse()` on it show or hide the list when the
     * toggle header is clicked.
     */
    private lateinit var llFinishContent: com.alibaba.wireless.search.aksearch.feedback.dialog.ExpandableLayout.ExpandableLayout
    private lateinit var rvResultList: RecyclerView
    private lateinit var thinkFinishLottie: SafeLottieAnimationView
    private lateinit var tvTitleText: TextView
    private lateinit var mResultListAdapter: AIFinishResultListAdapter

    /**
     * Holds the last successfully parsed result list; it only changes when `onUpdate` gets an
     * `ArrayList`.
     */
    private var finishResultList: ArrayList<AICotFinishResultItem>? = null
    private var keyword: String? = null
    private var parentViewModel: AIParentViewModel? = null
    /**
     * Stays empty unless `setupData` finds a search render context, so tracking may be sent with
     * an empty id.
     */
    private var pageLifecycleId = ""
    private var childViewModel: AIChildViewModel? = null
    private var trackInfo: TrackInfoDo? = null
    /**
     * Starts collapsed; the toggle click is the only place that flips it.
     */
    private var isExpanded = false

    /**
     * The order matters: views must be found before `initWithUnit` sizes them, and `setupContent`
     * must create the lateinit adapter before any `onUpdate` call uses it.
     */
    constructor(context: Context) : super(context) {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_finish_view, this, true)
        setBackgroundColor(com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel.getAiLightBackgroundColr())
        llFinishRoot = findViewById(R.id.ai_cot_finish_content)
        llExpandToggle = findViewById(R.id.ll_iv_finish_expand)
        textFinishTitle = findViewById(R.id.text_finish_title)
        ivFinishExpandState = findViewById(R.id.iv_finish_expand_state)
        llFinishContent = findViewById(R.id.ll_finish_content)
        rvResultList = view.findViewById(R.id.rv_think_list)
        thinkFinishLottie = findViewById(R.id.ai_think_finish_lottie)
        tvTitleText = findViewById(R.id.text_cot_title)
        initWithUnit()

        setupContent()
        setupEvent()
        setupData()
    }

    /**
     * Runs the same build steps in the same order as the context-only constructor.
     */
    constructor(context: Context, attrs: android.util.AttributeSet?) : super(context, attrs) {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_finish_view, this, true)
        setBackgroundColor(com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel.getAiLightBackgroundColr())
        llFinishRoot = findViewById(R.id.ai_cot_finish_content)
        llExpandToggle = findViewById(R.id.ll_iv_finish_expand)
        textFinishTitle = findViewById(R.id.text_finish_title)
        ivFinishExpandState = findViewById(R.id.iv_finish_expand_state)
        llFinishContent = findViewById(R.id.ll_finish_content)
        rvResultList = view.findViewById(R.id.rv_think_list)
        thinkFinishLottie = findViewById(R.id.ai_think_finish_lottie)
        tvTitleText = findViewById(R.id.text_cot_title)
        initWithUnit()

        setupContent()
        setupEvent()
        setupData()
    }

    /**
     * Runs the same build steps as the other constructors, with the style attribute passed to the
     * frame layout.
     */
    constructor(context: Context, attrs: android.util.AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_finish_view, this, true)
        setBackgroundColor(com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel.getAiLightBackgroundColr())
        llFinishRoot = findViewById(R.id.ai_cot_finish_content)
        llExpandToggle = findViewById(R.id.ll_iv_finish_expand)
        textFinishTitle = findViewById(R.id.text_finish_title)
        ivFinishExpandState = findViewById(R.id.iv_finish_expand_state)
        llFinishContent = findViewById(R.id.ll_finish_content)
        rvResultList = view.findViewById(R.id.rv_think_list)
        thinkFinishLottie = findViewById(R.id.ai_think_finish_lottie)
        tvTitleText = findViewById(R.id.text_cot_title)
        initWithUnit()

        setupContent()
        setupEvent()
        setupData()
    }

    private fun setupContent() {
        // A non-scrolling manager plus disabled nested scrolling lets the list lay out all of its
        // rows inside the enclosing scroll container.
        val layoutManager = NoScrollLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvResultList.layoutManager = layoutManager
        rvResultList.isNestedScrollingEnabled = false
        mResultListAdapter = AIFinishResultListAdapter()
        rvResultList.adapter = mResultListAdapter
    }

    private fun setupEvent() {
        // Reads `isExpanded` before flipping it. From collapsed, the handler expands the content,
        // rotates the arrow from 0 to 180 degrees, sets the flag to true and tracks "expanded".
        llExpandToggle.setOnClickListener {
            if (isExpanded) {
                llFinishContent.collapse()
            } else {
                llFinishContent.expand()
            }
            // Gets the pre-click state, so the rotation direction matches the change being made.
            doArrowAnim(isExpanded, ivFinishExpandState)

            isExpanded = !isExpanded

            // Runs after the flip, so the tracked value is the state the user just switched to.
            AICOTTrackHelper.cotExpandOrCloseClickTrack(
                pageLifecycleId, keyword, isExpanded, trackInfo
            )
        }
    }

    private fun setupData() {
        // Outside a search render context, keyword, view models and lifecycle id stay at their
        // defaults.
        if (context is SearchRenderContext) {
            // Assumes the wrapped base context is the AI search result activity; the cast throws
            // if it is a different activity.
            val activity = (context as SearchRenderContext).baseContext as AISearchResultActivity
            var requestParam = RequestParamProvider().getRequestParam(activity.intent)
            keyword = requestParam.keywords
            // Scoped to the activity, so it returns the activity's existing parent view model if
            // one is already stored instead of building a second one.
            parentViewModel = ViewModelProvider(
                activity,
                ParentViewModelFactory(requestParam)
            ).get(AIParentViewModel::class.java)
            // Null when the activity has no current fragment; otherwise it is scoped to that
            // fragment and built on top of the parent view model.
            childViewModel =
                activity.getCurrentFragment()?.let {
                    SearchViewModelProvider(
                        it,
                        ChildViewModelFactory(
                            parentViewModel as ParentDataProvider,
                            "",
                            FilterManager.FilterModel()
                        )
                    ).get(AIChildViewModel::class.java)
                }
            // A null lifecycle id from the parent view model becomes an empty string.
            pageLifecycleId = parentViewModel!!.pageLifecycleId ?: ""
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val content = component.data?.getJSONObject("content")
        // Converts the `trackInfo` object to a JSON string and parses it back into a typed
        // tracking object used by the click tracking.
        trackInfo = JSONObject.parseObject(
            component.data?.getJSONObject("trackInfo").toString(), TrackInfoDo::class.java
        )
        val text = content?.getString("text")
        val title = content?.getString("title")
        // Parses the result list the same way; the key name is used exactly as the data sends it.
        val finishResultArray = JSONArray.parseArray(
            content?.getJSONArray("cotReusltList").toString(), AICotFinishResultItem::class.java
        )
        // Without a preference bar the title text needs its own bottom spacing
        if (content?.getJSONArray("preferenceBar").isNullOrEmpty()) {
            tvTitleText?.setPadding(
                DpConstants.dp14, 0, DpConstants.dp14, DpConstants.dp8
            )
        } else {
            tvTitleText?.setPadding(DpConstants.dp14, 0, DpConstants.dp14, 0)
        }
        // Title padding has already been set above; this only replaces the text.
        tvTitleText?.text = text
        // A missing or empty title falls back to a fixed default label.
        textFinishTitle.text =
            if (!title.isNullOrEmpty()) title else "展开完整选品分析"
        // Only an `ArrayList` result replaces the stored list and resets the adapter. Any other
        // result leaves the previously shown rows in place.
        if (finishResultArray is ArrayList<AICotFinishResultItem>) {
            finishResultList = finishResultArray
            mResultListAdapter.resetData(finishResultArray)
        }
    }

    /**
     * `isExpand` is the state before the click: true rotates from 180 back to 0 degrees, false
     * rotates from 0 to 180.
     */
    private fun doArrowAnim(isExpand: Boolean, ivArrow: ImageView) {
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 180f, 0f).start()
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0f, 180f).start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    /**
     * Applies sizes in pixels taken from `DpConstants` to the already-found views. It runs before
     * any data arrives, so `onUpdate` can later override the title padding set here.
     */
    private fun initWithUnit() {
        val dp6 = DpConstants.dp6
        val dp12 = DpConstants.dp12
        val dp14 = DpConstants.dp14
        llExpandToggle?.let {
            it.layoutParams.height = DpConstants.dp40
            it.setPadding(0, DpConstants.dp4, 0, 0)
        }

        textFinishTitle?.let {
            // The `COMPLEX_UNIT_PX` unit makes the dp-derived pixel value be used as-is, without
            // scaling it again as sp.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp14.toFloat())
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = DpConstants.dp8
                rightMargin = DpConstants.dp4_5
            }
        }

        // Shows the icon at a fixed square size, stretches the animation to fit, loads it from a
        // remote URL and starts playback immediately.
        thinkFinishLottie?.let{
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = dp12
                width = DpConstants.dp18
                height = DpConstants.dp18
            }
            it.visible()
            it.scaleType = android.widget.ImageView.ScaleType.FIT_XY
            it.setAnimationFromUrl("https://assets.example/lottie/cot_finish.json")
            it.playAnimation()
        }

        ivFinishExpandState?.let{
            it.layoutParams.width = dp12
            it.layoutParams.height = dp12
        }

        // The side margins inset the result list and the bottom margin spaces it from what
        // follows.
        rvResultList?.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = dp6
                rightMargin = dp6
                bottomMargin = DpConstants.dp10
            }
        }

        // Sets the default padding with no bottom spacing; `onUpdate` adds bottom padding when the
        // data has no preference bar.
        tvTitleText?.let{
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
            it.setPadding(dp14, 0, dp14, 0)
        }
    }

}
