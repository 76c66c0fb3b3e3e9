/*
 * Renders the title bar of the AI search result page: a back button, a horizontal strip of the
 * current search keywords, a camera button and a filter button that opens a side panel. When the
 * view is hosted in a SearchRenderContext, it gets the parent, child and title view models from
 * the result activity. It then registers two observers on the title view model and asks that model
 * to load filter data. The filter-list observer caches the list the panel will show, and the
 * loading-state observer recolors the filter button. Keywords are read from the launching intent,
 * joined with spaces and sent to the input page whenever the strip is touched.
 */
package com.alibaba.wireless.aisearch.view.title

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.repository.ResponseStateUtil
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterView
import com.alibaba.wireless.popwindow.container.DefaultPageContainer
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.popwindow.core.PopWindowCore
import com.alibaba.wireless.util.AppUtil
import com.taobao.application.common.ActivityStackTracker

import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel

import search.keyword.SearchItemSpacingDecoration
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleTrackModel

import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory as FilterModelFactory
import androidx.lifecycle.ViewModelProvider as FragmentViewModelFactory
import searchconfig.SearchLayoutConfig

import pagetrack.SortTracker

import app.share.intent.ShareKeywordParser

import app.exposure.TabUrlResolver

import debug.DebugFlag

import dimen.DimenUtil

import popcontainer.CustomContainerFactory

/**
 * Serves as a native component in the page's component system and as the click listener for its
 * own camera, filter and back views, dispatching on view id in onClick.
 */
class AISearchTitleView : FrameLayout, INativeComponent, View.OnClickListener {
    /**
     * Created on the first filter tap that finds a cached list. The same instance is then reused
     * and moved into each new popup container.
     */
    var rightFilterView: RightFilterView? = null
    /**
     * Null until the title view model emits a list that is an ArrayList; while it is null, tapping
     * the filter button opens nothing.
     */
    private var rightFilterList: ArrayList<QFilterBean>? = null
    /**
     * Holds the keyword, extension words and crowd guide word from the intent, in that order;
     * rebuilt on each initViewByIntentData call.
     */
    private val mKeywordsList = arrayListOf<String>()
    /**
     * Tab type resolved during setup; it only feeds the pageSpmAb lookup used for tracking.
     */
    private var mTabCode: String = ""
    private lateinit var llContent: LinearLayout
    private lateinit var llFilter: LinearLayout
    private lateinit var iconFilter: ImageView
    private lateinit var textFilter: TextView
    private lateinit var ivReturn: ImageView
    private lateinit var flSearchNavBg: FrameLayout
    private lateinit var rvExtendKey: RecyclerView
    private lateinit var ivCamera: ImageView
    private lateinit var keywordAdapter: AIKeywordAdapter
    /**
     * Both observers are assigned in every constructor before setUpViews, because setUpViews
     * registers them and reading an unset lateinit would throw.
     */
    private lateinit var rightFilterListObserver: Observer<List<QFilterBean>?>
    private lateinit var hasSelectObserver: Observer<Boolean>

    private var parentViewModel: ParentViewModel? = null
    private var childViewModel: AIChildViewModel? = null
    /**
     * Copied from the parent view model and passed to the input page under the SortTracker key;
     * stays null outside a SearchRenderContext.
     */
    private var pageLifecycleId: String? = null
    private var viewModel: AISearchTitleViewModel? = null
    private var pageSpmAb: String? = null
    private var trackModel: SearchTitleTrackModel? = null
    /**
     * Popup configuration built on first use and reused for every later popup.
     */
    private var config: PopWindowConfig? = null

    constructor(context: Context) : super(context) {
        rightFilterListObserver = Observer { onRightFilterListChanged(it) }
        hasSelectObserver = Observer { onHasSelectChanged(it) }
        setUpViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        rightFilterListObserver = Observer { onRightFilterListChanged(it) }
        hasSelectObserver = Observer { onHasSelectChanged(it) }
        setUpViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        rightFilterListObserver = Observer { onRightFilterListChanged(it) }
        hasSelectObserver = Observer { onHasSelectChanged(it) }
        setUpViews()
    }

    companion object {
        const val COMPONENT_TYPE = "ai_nav_bar_component"
        /**
         * Keeps the new list only when it is an ArrayList; null or any other List type leaves the
         * previously cached list in place.
         */
        private fun AISearchTitleView.onRightFilterListChanged(rightFilterList: List<QFilterBean>?) =
            (rightFilterList as? ArrayList<QFilterBean>)?.let {
                this.rightFilterList = it
            }

        /**
         * Fed by the loading-state LiveData; true switches the filter button to its selected look.
         */
        private fun AISearchTitleView.onHasSelectChanged(hasSelect: Boolean) {
            updateRightFilterColor(hasSelect)
        }
    }

    private fun setUpViews() {
        // attachToRoot is true, so view is this frame layout itself and the lookups below search
        // its inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.ai_search_input_box, this, true)
        setBackgroundColor(SearchLayoutConfig.backgroundColor())
        llContent = view.findViewById(R.id.ll_ai_title_content)
        llFilter = view.findViewById(R.id.ll_title_filter)
        iconFilter = view.findViewById(R.id.iv_title_filter_icon)
        textFilter = view.findViewById(R.id.text_title_filter)
        ivReturn = view.findViewById(R.id.iv_search_return)
        flSearchNavBg = view.findViewById(R.id.fl_search_nav_bg)
        rvExtendKey = view.findViewById(R.id.rv_extend_key)
        ivCamera = view.findViewById(R.id.iv_camera)
        ivCamera.setOnClickListener(this)

        // Must follow the lookups above, because it sizes the lateinit views just assigned.
        initWithUnit()

        // 右上角筛选按钮点击
        llFilter.setOnClickListener(this)
        ivReturn.setOnClickListener(this)

        rvExtendKey.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            addItemDecoration(SearchItemSpacingDecoration())
            // A touch-down anywhere on the strip, including empty space, opens the input page with
            // all keywords joined and consumes that event.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    navToInput(getFormattedKeyword())
                    true
                } else {
                    false
                }
            }
            // Item taps also open the input page; the tapped position and text are ignored, so
            // every item sends the full joined keyword string.
            keywordAdapter = AIKeywordAdapter { position, text -> navToInput(getFormattedKeyword()) }
            adapter = keywordAdapter
        }
        val context = context
        // View models are wired only inside a SearchRenderContext, and the cast on the next line
        // requires its base context to be an AISearchResultActivity. Otherwise no view model,
        // tracking model or filter data exists, and the filter button never opens anything.
        if (context is SearchRenderContext) {
            val activity = context.baseContext as AISearchResultActivity
            val data = RequestParamProvider().getRequestParam(activity.intent)
            val factory = FilterModelFactory(data)
            // Scoped to the activity's ViewModelStore, so an existing ParentViewModel in that
            // store is returned instead of a new one.
            parentViewModel = ViewModelProvider(activity.viewModelStore, factory).get(ParentViewModel::class.java)
            val fragment = activity.getCurrentFragment()
            // Null when the activity has no current fragment; the filter click then cannot record
            // isClickRightFilter.
            val childViewModel = fragment?.let {
                val childFactory = ChildViewModelFactory(parentViewModel!!, "", FilterManager.FilterModel())
                FragmentViewModelFactory(fragment, childFactory).get(AIChildViewModel::class.java)
            }
            this.childViewModel = childViewModel
            pageLifecycleId = parentViewModel!!.pageLifecycleId
            val viewModelFactory = AISearchTitleViewModelFactory(data)
            viewModel = FragmentViewModelFactory(activity, viewModelFactory).get(AISearchTitleViewModel::class.java)
            // 初始化SPM埋点所需参数PageSpmAb
            val tabCode = parentViewModel?.currentTabItem?.value?.type ?: (parentViewModel?.initialTabCode ?: "productTab")
            mTabCode = tabCode.toString()
            pageSpmAb = TabUrlResolver.resolveUrl(mTabCode)
            trackModel = SearchTitleTrackModel(pageSpmAb, parentViewModel?.getCommonTrackInfo())

            viewModel.toString()

            // Registered with the activity as lifecycle owner, so LiveData stops delivering to
            // these observers once the activity is destroyed.
            viewModel?.apply {
                // 根据viewModel变化，更新右侧筛选列表
                this@apply.getFilterList().observe(activity, rightFilterListObserver)
                // 根据viewModel变化，更新右侧筛选iconFilter
                this@apply.getLoadingState().observe(activity, hasSelectObserver)
                // Requested after both observers are attached, so the resulting filter list and
                // loading state reach this view.
                loadAiFilterData()
            }
        }
        // Runs in every context and only after keywordAdapter exists, since it updates the
        // adapter.
        initViewByIntentData()
    }

    /**
     * Inside a SearchRenderContext the context is a wrapper rather than an Activity, so this falls
     * back to the stack tracker's top activity, which may be null.
     */
    private fun getActivity(): Activity? {
        return if (context is Activity) {
            context as Activity
        } else ActivityStackTracker.getTopActivity()
    }

    /**
     * 获取格式化的关键字
     */
    fun getFormattedKeyword(): String {
        // Example: ["shoes", "red"] gives "shoes red" and ["shoes"] gives "shoes"; with no
        // keywords the result has no text.
        if (mKeywordsList.size > 1) {
            return mKeywordsList.joinToString(separator = " ")
        } else {
            return if (mKeywordsList.size == 1) {
                mKeywordsList[0]
            } else {
                ""
            }
        }
    }

    /**
     * 设置各控件的尺寸与间距
     */
    private fun initWithUnit() {
        // Sizes come from DpConstants and SearchLayoutConfig. The layout-params writes use safe
        // casts, so a view whose params are of another type keeps its XML size.
        val dp = DpConstants
        val padding = dp.horizontalPadding()
        val titleLayoutHeight = dp.titleHeight()
        // Despite its name, this holds searchBarHeight and sets the height of the back icon and
        // the search background below.
        val searchDetailWidth = dp.searchBarHeight()
        val searchDetailIconWidth = dp.filterIconSize()
        val searchDetailTextSize = dp.filterTextSize()
        val searchDetailWH = dp.searchBarHeight()
        llContent.layoutParams?.height = titleLayoutHeight
        (ivReturn.layoutParams as? LinearLayout.LayoutParams)?.width = dp.returnIconWidth()
        (ivReturn.layoutParams as? LinearLayout.LayoutParams)?.height = searchDetailWidth
        ivReturn.setPadding(dp.horizontalPadding(), 0, dp.itemSpacing(), 0)
        (flSearchNavBg.layoutParams as? ViewGroup.MarginLayoutParams)?.height = searchDetailWidth
        (flSearchNavBg.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = dp.itemSpacing()
        rvExtendKey.setPadding(padding, 0, padding, 0)
        ivCamera.layoutParams?.width = DimenUtil.toPixel(AppUtil.getApplication(), "38", ViewGroup.LayoutParams.MATCH_PARENT)
        ivCamera.layoutParams?.height = SearchLayoutConfig.iconHeight()
        ivCamera.setPadding(dp.horizontalPadding(), 0, dp.horizontalPadding(), 0)
        (llFilter.layoutParams as? LinearLayout.LayoutParams)?.width = searchDetailWH
        (llFilter.layoutParams as? LinearLayout.LayoutParams)?.height = searchDetailWH
        (llFilter.layoutParams as? LinearLayout.LayoutParams)?.rightMargin = dp.itemSpacing()
        (iconFilter.layoutParams as? LinearLayout.LayoutParams)?.width = searchDetailIconWidth
        (iconFilter.layoutParams as? LinearLayout.LayoutParams)?.height = searchDetailIconWidth
        (iconFilter.layoutParams as? LinearLayout.LayoutParams)?.topMargin = dp.filterIconTopMargin()
        // The size is applied in raw pixels, so filterTextSize must already be a pixel value.
        textFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchDetailTextSize)
    }

    /**
     * 跳转到搜索输入页
     */
    fun navToInput(keyword: String?) {
        // The input page receives the joined keyword with suggestions enabled, an empty preference
        // list, the AI search vertical flag and tab code, and this page's lifecycle id.
        ResponseStateUtil.buildIntent("key", keyword, "show_suggest", "true").apply {
            putStringArrayListExtra("preferenceData", arrayListOf<String>())
            putExtra("verticalProductFlag", "ai_search")
            putExtra("tabCode", "aiSearchTab")
            putExtra(SortTracker.getPageLifecycleIdKey(), pageLifecycleId)
        }.also { it ->
            Navn.from(getActivity()).to(
                Uri.parse("http://search.m.market.example/input/index.htm"), it
            )
        }
    }

    /**
     *  展示右侧筛选列表
     */
    private fun showRightFilterPopupWindow() {
        // Nothing opens until the filter-list observer has stored an ArrayList.
        val rightFilterList = rightFilterList ?: return
        if (rightFilterView == null) {
            rightFilterView = RightFilterView(
                context,
                { isExposure, isClick, filterBean -> viewModel?.applyFilter(isExposure, isClick) },
                { index, filterBean -> viewModel?.onFilterSelected(filterBean, index) })
        }

        // Data is set on every opening, so the panel shows the most recently observed list.
        rightFilterView?.apply {
            setData(rightFilterList)
        }

        // Without a top activity the panel is not shown, although the filter view has already been
        // created and filled.
        val activity = ActivityStackTracker.getTopActivity() ?: return
        if (config == null) {
            // Slides in from the right at the configured width ratio, closes on outside touch and
            // masks the page behind it; the content comes from the container override below rather
            // than the empty content URL.
            config = PopWindowConfig.Builder()
                .setWidthRatio(0.85f)
                .setDirection("fromRight")
                .setOutsideTouchable(true)
                .setWindowMaskColor("#000000")
                .setWindowMaskAlpha("0.267")
                .setContentUrl("")
                .build()
        }
        // A new popup window is built on each tap; only the config and the filter view carry over
        // between openings.
        PopPageWindow.WindowBuilder(activity, config!!)
            .setPopPageAdapter(object : PopWindowCore() {
                // Custom and default container requests both go to onCreateContainer, so either
                // path yields the same container.
                override fun onCreateCustomContainer(
                    activity: Activity,
                    handler: Handler,
                    config: PopWindowConfig
                ): IPageContainer = onCreateContainer(activity, handler, config)

                override fun onCreateContainer(
                    activity: Activity,
                    handler: Handler,
                    config: PopWindowConfig
                ): IPageContainer {
                    // 把弹窗的handler交给右侧筛选视图
                    rightFilterView?.setHandler(handler)
                    return object : DefaultPageContainer(config.getContentUrl(), handler, config) {
                        override fun contentContainerView(): ViewGroup {
                            val containerView = super.contentContainerView()
                            // A view can have only one parent, and addView throws if the reused
                            // filter view still sits in a previous popup's container, so it is
                            // detached first.
                            val rightFilterParent = rightFilterView?.parent
                            if (rightFilterParent != null) {
                                (rightFilterParent as ViewGroup).removeView(rightFilterView)
                            }
                            containerView.addView(rightFilterView)
                            return containerView
                        }

                        // Dismissal does nothing here; the filter view stays cached in
                        // rightFilterView and is detached again on the next opening.
                        override fun onDismiss() {}
                        override fun getRenderHand(): Any? {
                            return null
                        }

                        // Fixed values: this container supplies no render handle and a zero event
                        // hash.
                        override fun getEventHash(): Int {
                            return 0
                        }

                        override fun onShow() {
                            super.onShow()
                            // 处理当前可见的筛选项
                            rightFilterView?.handleCurrentVisibleItems()
                        }
                    }
                }
            })
            .create()
            .start()
    }

    /**
     * Driven by the loading-state observer rather than by the click; it switches the icon and text
     * color between the selected and default styles.
     */
    private fun updateRightFilterColor(hasSelect: Boolean) {
        if (hasSelect) {
            iconFilter.setImageResource(R.drawable.ai_title_filter_icon_select)
            textFilter.setTextColor(Color.parseColor("#FF5B00"))
        } else {
            iconFilter.setImageResource(R.drawable.ai_title_filter_icon)
            textFilter.setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * Public and repeatable: the keyword list is cleared before refilling, so another call
     * replaces entries instead of duplicating them. If no activity is found, camera visibility and
     * keywords stay as they were.
     */
    fun initViewByIntentData() {
        val activity = getActivity()
        if (DebugFlag.isDebug()) {
            Log.e("SearchTitleView", "activity = $activity")
        }
        if (activity != null) {
            //判断是否隐藏拍照搜图切图功能
            val hiddenPhoto: String? =
                ShareKeywordParser.getIntentExtra(activity.intent, "hiddenPhoto")
            // Only the exact string "true" hides the camera; null, empty or any other value shows
            // it.
            if ("true" == hiddenPhoto) {
                ivCamera.visibility = GONE
            } else {
                ivCamera.visibility = VISIBLE
            }

            mKeywordsList.clear()
            //添加key
            val keyword: String? = ShareKeywordParser.getKeyword(activity)
            // Empty or missing values are skipped, so the list ends up with zero to three entries.
            if (!TextUtils.isEmpty(keyword)) {
                mKeywordsList.add(keyword!!)
            }
            //add extendKeywords扩展词
            val extendKeywords: String? =
                ShareKeywordParser.getIntentExtra(activity.intent, "extendKeywords")
            if (!TextUtils.isEmpty(extendKeywords)) {
                mKeywordsList.add(extendKeywords!!)
            }
            //add operationTagsName  人群导读词
            val operationTagsName: String? =
                ShareKeywordParser.getIntentExtra(activity.intent, "operationTagsName")
            if (!TextUtils.isEmpty(operationTagsName)) {
                mKeywordsList.add(operationTagsName!!)
            }
            keywordAdapter.update(mKeywordsList)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_camera -> {
                // Tracks the click with the current joined keyword before navigating.
                trackModel?.cameraClickTrack(getFormattedKeyword())
                val tab = parentViewModel?.currentTabItem?.value?.type
                // The photo-search entry depends on the current tab type: two tab types get their
                // own pages, and any other or missing tab opens the default one.
                if ("findFactoryTab" == tab) {
                    Navn.from(getContext())!!
                        .to(Uri.parse("https://photosearch.market.example/factory/find/index.htm"))
                } else if ("findMellerelTab" == tab) {
                    Navn.from(getContext())!!
                        .to(Uri.parse("https://photosearch.market.example/index.htm?tabType=2"))
                } else {
                    Navn.from(getContext())!!.to(Uri.parse("https://photosearch.market.example/index.htm"))
                }
            }

            R.id.ll_title_filter -> {
                // Marks the filter click on the child view model before opening the panel; when
                // there is no child view model, the panel still opens.
                childViewModel?.isClickRightFilter?.value = true
                showRightFilterPopupWindow()
            }

            // Back only finishes the resolved activity; if none is found, nothing happens.
            R.id.iv_search_return ->  getActivity()?.finish()

            else -> {}
        }
    }

    /**
     * Removing both observers stops LiveData updates from reaching the view while it is off the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel?.apply {
            getFilterList().removeObserver(rightFilterListObserver)
            getLoadingState().removeObserver(hasSelectObserver)
        }
    }

    /**
     * Re-registration needs the same SearchRenderContext and AISearchResultActivity chain as
     * setUpViews, but uses a safe cast. Any other context returns early, and after a detach the
     * view stays unsubscribed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observers removed on detach; a no-op while they are still registered.
        val activity = (context as? SearchRenderContext)?.baseContext as? AISearchResultActivity ?: return
        viewModel?.apply {
            getFilterList().observe(activity, rightFilterListObserver)
            getLoadingState().observe(activity, hasSelectObserver)
        }
    }

    /**
     * Both component callbacks are empty; observer cleanup is handled by the window attach and
     * detach methods instead.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
    }
}
