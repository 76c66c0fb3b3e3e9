/*
 * Shows one tab of AI search results: a scroll-linked header list above a staggered RecyclerView
 * of offer components, with a floating back-to-top component, loading, no-more and error views,
 * and AI score tags on offers. onCreateView builds the views and adapters. onViewCreated obtains
 * the parent, child, title-filter, preference and theme view models and connects their LiveData to
 * the views, and onStart makes the header and the list partners. Scrolling drives the preference
 * bar state and back-to-top visibility, and when the list settles it requests scores for the
 * visible offers. Returned scores are written into copies of each offer's data and those rows are
 * redrawn. Two event buses deliver load-more and back-to-top events.
 */
package com.alibaba.wireless.aisearch.view

import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.preference.AIPreference3ViewModel as AIPreferenceViewModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceViewModelFactory
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModel
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModelFactory
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.viewmodel.ListDataWrapper
import calrato.CyberViewObserver
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.monitor.procedure.ViewToken
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature
import app.exposure.InteractiveObserver
import app.exposure.LottieCache
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import statusbar.ColorUtils
import app.search.monitor.SemiFloatHelper
import com.alibaba.wireless.newsearch.result.view.decoration.QSearchGridItemDecoration as SearchItemDecoration
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent
import search.floating.track.FloatingComponent
import com.alibaba.wireless.newsearch.result.view.adapter.QuickComponentAdapter
import json.JsonCloner
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.min
import com.alibaba.wireless.aisearch.view.load.AILoadingLottieManager
import logging.Logger
import monitor.PerformanceMonitor
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import toast.ToastHelper as ScoreToast
import com.alibaba.wireless.aisearch.view.common.AITrackHelper
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModelFactory

/**
 * Implements ISearchListView so the render context built in onCreateView can call back into this
 * list, and AppBarMoveListner so the header reports its offset to onAppBarMove.
 */
class AISearchFragment : Fragment(), ISearchListView, SlideFrameLayout.AppBarMoveListner {

    companion object {
        @JvmStatic
        fun createInstance(url: String?, tabCode: String, verticalProductFlag: String): AISearchFragment {
            val bundle = Bundle()
            val fragment = AISearchFragment()
            bundle.putString("URL", url)
            bundle.putString("tabCode", tabCode)
            bundle.putString("verticalProductFlag", verticalProductFlag)
            fragment.arguments = bundle
            fragment.creationTimestamp = System.currentTimeMillis()
            return fragment
        }

        @JvmStatic
        fun newInstance(url: String?, tabCode: String, verticalProductFlag: String): AISearchFragment {
            return createInstance(url, tabCode, verticalProductFlag)
        }
    }

    private var creationTimestamp: Long = 0
    private var rootView: View? = null
    private var childRoot: FrameLayout? = null
    private lateinit var goodsLoadingView: SafeLottieAnimationView
    private lateinit var recyclerView: QuickPartnerRecyclerView
    private lateinit var headerView: QuickSearchListView
    private lateinit var loadingLottieManager: AILoadingLottieManager
    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    /**
     * Chooses between lightTheme and darkTheme in onAppBarMove and onHiddenChanged.
     */
    private var isLightOrigin = true
    private lateinit var dragToRefreshFeature: DragToRefreshFeature
    private lateinit var parentViewModel: AIParentViewModel
    private lateinit var viewModel: AIChildViewModel
    private lateinit var filterViewModel: AISearchTitleViewModel
    private lateinit var aiPreferenceViewModel: AIPreferenceViewModel
    private lateinit var themeViewModel: ThemeViewModel
    private lateinit var componentAdapter: QuickComponentAdapter
    private lateinit var adapter: ListAdapter
    private var url: String? = null
    private var tabCode: String? = null
    private var verticalProductFlag: String? = null
    /**
     * Scroll distance past which the back-to-top button is shown; initRecyclerView sets it to one
     * screen height.
     */
    private var visibleDistance = 0
    private val TAG = "AISearchFragment"
    private lateinit var mBlankHeaderView: View
    /**
     * Height of the blank spacer at list position 0. It starts at the common header height and is
     * replaced by the measured header height when the two differ by more than 5 px.
     */
    private var mBlankHeaderHeight = ThemeViewModel.getCommonHeaderHeight()
    private val cyberContext = CyberContext("search")
    private lateinit var statusBar: View
    /**
     * Offers whose scores were requested since the last refresh. When refreshVisibleScores fires,
     * each one is flagged with needFetchScore again and the list is cleared, so the visible offers
     * are asked for again.
     */
    val requestedOffers =
        mutableListOf<com.alibaba.wireless.cyber.v2.model.Component>()
    /**
     * Stays -1 until onAppBarMove first computes it; after that it is the fixed span of header
     * travel over which the status bar fades.
     */
    private var viewWindowHeight = -1
    /**
     * Set when data arrives while the list is already away from the top; until then onAppBarMove
     * does nothing.
     */
    private var needAlpha: Boolean = false
    /**
     * Private bus given to the drag-to-refresh feature, so its LOAD_MORE events reach onEvent
     * separately from the default bus.
     */
    private val dragToRefreshEventBus = EventBus()
    private var spmCnt: String? = null
    private var traceId: String? = null
    private var logParam = mutableMapOf<String, String>()
    private lateinit var itemDecoration: SearchItemDecoration

    private var mErrorView: com.alibaba.wireless.newsearch.result.view.error.SearchErrorView? = null

    private var mFooterView: View? = null
    private lateinit var mInteractiveObserver: InteractiveObserver

    private var offerBskOverView:View? = null

    /**
     * Looks up the floating component by its registry key. If both the component and the container
     * exist, it replaces the container's children with the component's view, tags the view with
     * the monitor's "ignore_view" token, and binds and renders it. Otherwise the container is left
     * unchanged and mFloatingComponent may stay null, so every later call on it is null-safe.
     */
    private fun attachFloatingView(viewGroup: ViewGroup?) {
        mFloatingComponent = ComponentRegister.get("quick_search_result_floating") as? FloatingComponent
        if (viewGroup != null && mFloatingComponent != null) {
            viewGroup.removeAllViews()
            val view: View? = mFloatingComponent?.view
            view?.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
            viewGroup.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            mFloatingComponent?.bind()
            mFloatingComponent?.render()
        }
    }

    private var mFloatingContainer: FrameLayout? = null
    private var mFloatingComponent: FloatingComponent? = null
    /**
     * Running sum of vertical scroll deltas in pixels; only backToTopAction resets it.
     */
    private var distance = 0

    /**
     * Called by the BackToTopEvent subscriber and whenever the parent's current tab item changes.
     * It scrolls the list up and resets distance, so the fold and back-to-top thresholds count
     * from zero again.
     */
    private fun backToTopAction() {
        recyclerView.backToTop()
        distance = 0
        mFloatingComponent?.hideBackToTop()
    }

    /**
     * Connects the drag-to-refresh feature to the private bus and installs the scroll listener.
     * onCreateView calls it after the adapter and layout manager are set. The cast expects the
     * list to carry a DragToRefreshFeature.
     */
    private fun initRecyclerView() {
        dragToRefreshFeature =
            recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus)

        visibleDistance = DisplayUtil.getScreenHeight()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // On idle, scores are requested for the offers now on screen, and
                    // showFloatViewCallback is scheduled to clear the floating component's
                    // scrolling state; onDestroy removes any pending one.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        loadScoreForVisibleItems()
                        // 增加800ms延时
                        Handler_.b().postDelayed(showFloatViewCallback, 800)
                    }
                    // A user drag is reported to the view model as user operation and puts the
                    // floating component into its scrolling state.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        viewModel.updateUserOperation(true)
                        mFloatingComponent?.setScrolling(true)
                        isInitialLoad = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // distance grows while the content scrolls down. For example, with a 24 px status
                // bar and a 44 px title bar, the preference bar folds once distance reaches 68 and
                // expands again below that.
                distance += dy
                if (distance >= ThemeViewModel.getStatusBarHeight() + ThemeViewModel.getTitleBarHeight()) {
                    viewModel.updatePreferenceBarStatus("fold")
                } else {
                    viewModel.updatePreferenceBarStatus("expand")
                }
                // Shows the back-to-top button from one screen height of scroll onward and hides
                // it above that; both calls repeat on every scroll event.
                if (distance >= visibleDistance) {
                    mFloatingComponent?.showBackToTop()
                } else {
                    mFloatingComponent?.hideBackToTop()
                }
            }
        })
    }

    /**计算 RecyclerView 上当前可见的第一个位置和最后一个位置 + 2永远map 多准备两个item的空间*/
    private fun loadScoreForVisibleItems() {
        // Nothing is flagged or requested unless the parent view model shows the AI entry.
        if (!parentViewModel.isShowAIEntry) return

        // 1. 获取可见项范围
        val firstArray = IntArray(layoutManager.spanCount)
        val lastArray = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(firstArray)
        layoutManager.findLastVisibleItemPositions(lastArray)

        // A staggered grid reports one position per span, so the smallest first position and the
        // largest last position cover every column. A negative minimum ends the method before any
        // index is used.
        val firstVisible = firstArray.minOrNull() ?: 0
        if (firstVisible < 0) return
        val lastVisible = lastArray.maxOrNull() ?: return

        // The span end is the last visible position plus two, so the two items just below the
        // screen get scores too, clamped to the last item's position; with 10 items and last
        // visible 8, safeLast is 10. Positions count the blank header at 0, so item i sits at i + 1.
        val safeLast = min(lastVisible + 2, this.adapter.itemCount)

        // 2. 获取数据列表
        val dataList = this.adapter.data
        val needFetchList = mutableListOf<com.alibaba.wireless.cyber.v2.model.Component>()

        // 3. 遍历与过滤
        for (i in maxOf(firstVisible, 1)..safeLast) {
            val item = dataList[i - 1] as Component

            // Only components whose data holds a nested "data" object can carry the flag; all
            // others are skipped.
            val data = item.data?.getJSONObject("data") ?: continue

            if (data.getBooleanValue("needFetchScore")) {
                needFetchList.add(item)
                // requestedOffers keeps the item so that refreshVisibleScores can set its flag
                // back to true.
                requestedOffers.add(item)
                // 标记为已处理，避免下次重复
                data.put("needFetchScore", false)
            }
        }

        // 4. 提交任务
        if (needFetchList.isNotEmpty()) {
            // Sends one batched request per call, and only when at least one visible offer was
            // newly flagged.
            viewModel.fetchOfferScores(needFetchList)
        }
    }

    /**
     * Makes the header and the list each other's partner; onStart calls it once onCreateView has
     * assigned both.
     */
    private fun onBindAppBarWithRecyclerView(recyclerView: QuickPartnerRecyclerView?) {
        recyclerView?.setPartner(headerView)
        headerView.setPartner(recyclerView)
    }

    /**
     * Runs on header global layouts and resizes the blank spacer at list position 0 to the
     * header's measured height. Differences of 5 px or less are ignored: a 180 px header against a
     * 176 px spacer keeps 176, while a 220 px header sets 220 and requests layout.
     */
    private fun onViewCreatedHeaderHeight(fragment: AISearchFragment) {
        val headerHeight = fragment.headerView.height
        Logger.debug(
            "ChildFragment",
            "headerView height = ${headerHeight} , mBlankHeaderHeight = ${fragment.mBlankHeaderHeight}"
        )
        if (fragment.headerView.layoutParams != null && abs(headerHeight - fragment.mBlankHeaderHeight) > 5) {
            fragment.mBlankHeaderHeight = headerHeight
            val params = fragment.mBlankHeaderView.layoutParams
            if (params != null) {
                params.height = fragment.mBlankHeaderHeight
            }
            fragment.mBlankHeaderView.requestLayout()
            Logger.debug("ChildFragment", "headerView height requestLayout")
        } else {
            Logger.debug("ChildFragment", "mBlankHeaderView layout_params is null")
        }
    }

    /**
     * Does nothing here; backToTopAction is what scrolls this list to the top.
     */
    override fun scrollToTop() {
    }

    /**
     * Blanks the activity intent's "URL" and "nav_url" extras, then reports a page enter under the
     * fixed page name. It runs on every resume and when the fragment is unhidden.
     */
    private fun pageAppear() {
        activity?.intent?.putExtra("URL", "")
        activity?.intent?.putExtra("nav_url", "")
        DataTrack.getInstance().pageEnter(activity, "AMNewSNOfferViewController")
        DataTrack.getInstance().updatePageName(activity, "AMNewSNOfferViewController")
    }

    /**
     * Page properties and the spm entry are set before pageLeave. traceId and spmCnt hold the
     * latest values observed from the child view model and may still be null.
     */
    private fun pageDisAppear() {
        DataTrack.getInstance().updatePageProperty(activity, "url", url)
        DataTrack.getInstance().updatePageProperty(
            activity,
            "pageLifecycleId",
            parentViewModel.pageLifecycleId
        )
        DataTrack.getInstance().updatePageProperty(
            activity,
            "keywords",
            parentViewModel.keyWords
        )
        DataTrack.getInstance().updatePageProperty(activity, "traceId", traceId)
        SpmDataCenter.getInstance()
            .addSpm("Page_AMNewSNOfferViewController", spmCnt, "custom", "page")
        DataTrack.getInstance().pageLeave(activity)
    }

    /**
     * Opens a new search for an extension word. It copies the current activity intent so that its
     * existing extras carry over, overwrites the keyword, key, H5 params, price range and tab
     * fields from the JSON and this fragment, and navigates with it. A JSON key that is missing
     * becomes a null extra.
     */
    override fun addExtensionWord(jsonObject: JSONObject) {
        val intent = Intent(requireActivity().intent)
        intent.putExtra("extendKeywords", jsonObject.getString("wordName"))
        intent.putExtra("key", jsonObject.getString("key"))
        intent.putExtra("h5Params", jsonObject.getString("H5Params"))
        intent.putExtra("secondStepType", "dormerSecond")
        intent.putExtra("tabCode", tabCode)
        intent.putExtra("verticalProductFlag", verticalProductFlag)
        val priceH = jsonObject.getString("priceH")
        val priceL = jsonObject.getString("priceL")

        intent.putExtra("priceH", priceH)
        intent.putExtra("priceL", priceL)

        Navn.from(requireContext()).to(Uri.parse("https://search.m.market.example/index.htm"), intent)
    }


    /**
     * Only logs; this fragment's colors come from themeViewModel.
     */
    override fun changeTheme(pageInfo: JSONObject?) {
        Logger.debug(TAG, "changeTheme: headerview height = ${headerView.height}")
    }

    override fun getAdapter(): ListAdapter {
        return adapter
    }

    override fun getFilterModel(): FilterModel {
        // Rebuilds the filter model from the activity intent on every call; the !! throws if the
        // parser returns null.
        return FilterModelParser().parseIntent(requireActivity().intent)!!
    }

    /**
     * Counts data rows only; adapter positions are one higher because of the blank header.
     */
    override fun getAdapterSize(): Int = adapter.data.size

    /**
     * Returns the largest last-visible position across spans as an adapter position, which
     * includes the header; it is 0 only when there are no spans.
     */
    override fun getLastShownItemPosition(): Int {
        val lastArray = IntArray(layoutManager.spanCount)
        layoutManager.findLastVisibleItemPositions(lastArray)
        return lastArray.maxOrNull() ?: 0
    }

    override fun canScrollVertically(direction: Int): Boolean = recyclerView.canScrollVertically(direction)

    override fun toggleFilter(
        i: String, key: String, config: JSONObject?, eventName: String?, message: String?,
        function: (String, Boolean) -> Unit, function1: (String, String) -> Unit
    ) {
        // As the built result tab's filter model does: "select"/"cancel" sets the named filter of
        // the title bar's list and applies it, which refreshes the list through the filter model.
        val filters = filterViewModel.getFilterList().value
        // An unknown id reports FILTER_NOT_FOUND through function1, the error callback, and stops.
        val bean = filters?.firstOrNull { it.id == i } ?: return function1("FILTER_NOT_FOUND", "筛选项不存在: $i")
        // Only "select" and "cancel" are accepted; any other key reports INVALID_ACTION_TYPE.
        val selected = when (key) {
            "select" -> true
            "cancel" -> false
            else -> return function1("INVALID_ACTION_TYPE", "未知的 actionType: $key")
        }
        // The bean is changed in place before onFilterSelected is notified, and function then
        // receives the id and the new selection.
        bean.selected = selected
        filterViewModel.onFilterSelected(bean, filters.indexOf(bean))
        filterViewModel.applyFilter(false, true)
        function(i, selected)
    }

    /**
     * Returns the index in the data list, found by equals, or -1 when the item is absent. This is
     * the data index, not the adapter position, which is one higher.
     */
    override fun getPosition(itemData: com.alibaba.wireless.cyber.v2.model.Component): Int {
        val dataList = this.adapter.data.toList()
        val position = dataList.indexOf(itemData)
        return if (position in dataList.indices) position else -1
    }

    override fun getTabCode(): String {
        // Falls back to empty, although onAttach already defaults a missing tabCode to
        // "productTab".
        return tabCode ?: ""
    }

    /**
     * Hides the view remembered from the previous call and remembers the new one; passing null
     * hides the current view and forgets it.
     */
    fun offerBSKViewClick(view: View?) {
        offerBskOverView?.visibility=View.GONE
        offerBskOverView=view
    }

    /**
     * Fades the status-bar background as the header scrolls, but only once needAlpha is set.
     * offset is how much of the fade span remains. With a span of 300 and verticalOffset -120,
     * offset is 180, ratio 0.4 and alpha 0.6. At verticalOffset 0, offset equals the span, so the
     * origin theme returns with alpha 0. At -300 or beyond, offset is not positive, so alpha is 1
     * and compatibilityMode stays true.
     */
    override fun onAppBarMove(verticalOffset: Int) {
        if (needAlpha) {
            // Computed once on first use and cached: the header's level-2 offset plus the title
            // and filter bar heights, made positive.
            if (viewWindowHeight == -1) {
                viewWindowHeight =
                    abs(headerView.getAlwaysShowLevelOffset(2) + ThemeViewModel.getTitleBarHeight() + ThemeViewModel.getFilterBarHeight())
            }

            val totalAlphaSpan = viewWindowHeight

            val endAlpha: Float

            val offset = viewWindowHeight + verticalOffset
            var compatibilityMode = true
            if (offset in 1..<totalAlphaSpan) {
                themeViewModel.lightTheme()
                val ratio = -verticalOffset / viewWindowHeight.toFloat()
                endAlpha = ratio + 0.2f
                // Inside the span the ratio stays below 1, so compatibilityMode is false here. The
                // 0.2 added to it makes the background 20% opaque at the very start of the fade.
                compatibilityMode = (ratio >= 1)
            } else if (offset > 0) {
                if (isLightOrigin) {
                    themeViewModel.lightTheme()
                } else {
                    themeViewModel.darkTheme()
                }
                endAlpha = 0f
                compatibilityMode = false
            } else {
                endAlpha = 1f
            }

            themeViewModel.updateConnect(compatibilityMode)

            // The resulting color goes to themeViewModel; the backgroundColor observer in
            // onViewCreated is what paints statusBar.
            val alpha = ColorUtils.applyAlpha(endAlpha, ThemeViewModel.getLightBackgroundColr())
            themeViewModel.updateBackground(alpha)
        }
    }

    /**
     * Reads the arguments written by createInstance. tabCode defaults to "productTab" and
     * verticalProductFlag to empty, while a missing url stays null and is only logged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        url = arguments?.getString("URL")
        tabCode = arguments?.getString("tabCode") ?: "productTab"
        verticalProductFlag = arguments?.getString("verticalProductFlag") ?: ""
        if (url.isNullOrEmpty()) {
            Logger.debug("ChildFragment", "url is null")
        }
    }

    /**
     * Registers this fragment on both buses here, and onDestroy unregisters it, so events arrive
     * for the whole fragment lifetime rather than only the view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dragToRefreshEventBus.register(this)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A preloaded view is reused when available; onDestroy hands it back to the cache.
        rootView = ViewCacheManager.getInstance()
            .getView(R.layout.ai_search_child_result_fragment)
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ai_search_child_result_fragment, container, false)
        }

        // The spacer reserves room at position 0 for the header. It starts at the common header
        // height, and onViewCreatedHeaderHeight resizes it later.
        mBlankHeaderView = View(requireContext())
        mBlankHeaderView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ThemeViewModel.getCommonHeaderHeight()
        )

        statusBar = rootView!!.findViewById(R.id.status_bar)
        // The status bar strip gets the system status bar height and the light background until
        // the themeViewModel observers take over.
        var height = ThemeViewModel.getStatusBarHeight()
        statusBar.layoutParams.height = height
        statusBar.setBackgroundColor(ThemeViewModel.getLightBackgroundColr())

        recyclerView =
            rootView!!.findViewById(R.id.cyber_recycler_view)
        goodsLoadingView = rootView!!.findViewById(R.id.ai_goods_loading_img)
        childRoot = rootView!!.findViewById<FrameLayout>(R.id.child_root)
        loadingLottieManager =
            AILoadingLottieManager(context, null, childRoot)
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager=layoutManager
        recyclerView.itemAnimator = null
        recyclerView.tag = "recycler"
        itemDecoration = SearchItemDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        // One render context, which receives this fragment as its list view, is shared by the list
        // adapter and the header's component adapter.
        var aiPreferenceHelper =
            SearchRenderContext(requireContext(), this)
        // The view lifecycle observer is registered before any adapter is built with this context;
        // onDestroy releases the context.
        cyberContext.lifecycle.viewLifecycle
            .registerObserver(CyberViewObserver(cyberContext))
        adapter = ListAdapter("search_recycler", aiPreferenceHelper, cyberContext)

        recyclerView.setAdapter(adapter)
        recyclerView.addHeaderView(mBlankHeaderView)
        mFloatingContainer = rootView!!.findViewById(R.id.qsearch_layout_floating)
        initRecyclerView()
        // This animator replaces the one cleared earlier. Change animations are disabled, so score
        // updates made through notifyItemChanged redraw without a cross-fade.
        val animator = DefaultItemAnimator()
        animator.supportsChangeAnimations = false
        animator.moveDuration = 200
        animator.removeDuration = 200
        recyclerView.itemAnimator = animator

        headerView = rootView!!.findViewById(R.id.ai_search_list_head_view)

        // The header starts with no components; the headerData observer replaces them later.
        componentAdapter = QuickComponentAdapter(aiPreferenceHelper, cyberContext, emptyList())
        headerView.setAdapter(componentAdapter)
        // The header reports its offset to onAppBarMove, and the list passes its list events to
        // the header.
        headerView.setAppBarMoveListner(this)
        // Setting even an empty click listener makes the header clickable, so taps on it are
        // consumed.
        headerView.setOnClickListener {
        }
        recyclerView.setListEventListener(headerView)
        return rootView
    }

    /**
     * Undoes the setup from onCreate and onViewCreated: it returns the root view to the cache,
     * unregisters both buses, releases the interaction observer and the cyber context, and finally
     * reports user operation as false.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放回调，防止内存泄漏
        Handler_.b().removeCallbacks(showFloatViewCallback)
        if (rootView != null) {
            ViewCacheManager.getInstance().releaseView(rootView, false)
        }
        dragToRefreshEventBus.unregister(this)
        EventBus.getDefault().unregister(this)
        mInteractiveObserver.release()
        cyberContext.release()
        viewModel.updateUserOperation(false)
    }

    /**
     * isAlive is checked because calling removeOnGlobalLayoutListener on a dead ViewTreeObserver
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.clearOnScrollListeners()
        if (headerView.viewTreeObserver.isAlive) {
            headerView.viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        }
    }

    /**
     * Both buses deliver to this method; only LOAD_MORE fetches the next page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(dragToRefreshFeatureEvent: DragToRefreshFeatureEvent) {
        Logger.debug("ChildFragment", "onEvent: $dragToRefreshFeatureEvent")
        if (dragToRefreshFeatureEvent.action == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            viewModel.loadMore()
        }
    }

    /**
     * Any BackToTopEvent on either bus, null included, scrolls the list to the top.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(typePagerTopEvent: BackToTopEvent?) {
        backToTopAction()
    }

    /**
     * Hiding reports a page leave; showing reports a page enter and reapplies the origin theme.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pageDisAppear()
        } else {
            pageAppear()
            if (isLightOrigin) {
                themeViewModel.lightTheme()
            } else {
                themeViewModel.darkTheme()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment reports a leave on pause, because a hidden one already did so in
        // onHiddenChanged.
        if (isVisible) {
            pageDisAppear()
        }
    }

    /**
     * Reports a page enter on every resume, whether the fragment is hidden or not.
     */
    override fun onResume() {
        super.onResume()
        pageAppear()
    }

    override fun onStart() {
        super.onStart()
        onBindAppBarWithRecyclerView(recyclerView)
    }

    /**
     * Obtains the view models in dependency order and then attaches the observers; each observer
     * uses viewLifecycleOwner, so it stops with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var searchBy = RequestParamProvider()
            .getRequestParam(requireActivity().intent)

        // Activity-scoped, so all tabs share one parent view model built from the activity
        // intent's request parameters.
        parentViewModel = ViewModelProvider(
            requireActivity(),
            ParentViewModelFactory(searchBy)
        )[AIParentViewModel::class.java]
        Logger.debug("ViewModelInstance", "$TAG tabCode = $tabCode ---> parentViewModel = $parentViewModel")

        searchBy = RequestParamProvider()
            .getRequestParam(requireActivity().intent)
        // The tab the activity was opened on uses the intent's parameters; any other tab parses
        // its own url instead.
        if (tabCode != parentViewModel.initialTabCode) {
            searchBy = RequestParamProvider().getRequestParam(url)
        }
        // Scoped to this fragment, so each tab gets its own child view model built from the
        // parent, its url and the chosen parameters.
        viewModel = SearchViewModelProvider(
            this,
            ChildViewModelFactory(parentViewModel, url, searchBy)
        ).get(AIChildViewModel::class.java)
        Logger.debug(
            "ViewModelInstance",
            "$TAG tabCode = $tabCode ---> childViewModel = $viewModel"
        )

        // Any change of the parent's current tab item scrolls this list to the top.
        parentViewModel.currentTabItem.observe(viewLifecycleOwner, { backToTopAction() })

        // AI data is fetched only when the AI entry is shown, while the child list data is always
        // fetched.
        if (parentViewModel.isShowAIEntry) {
            viewModel.fetchAIData()
        }
        viewModel.fetchChildData()

        attachFloatingView(mFloatingContainer)

        // 处理筛选器改变事件
        searchBy.verticalProductFlag = verticalProductFlag
        filterViewModel =
            SearchViewModelProvider(
                requireActivity(),
                AISearchTitleViewModelFactory(searchBy)
            ).get(AISearchTitleViewModel::class.java)
        Logger.debug("ViewModelInstance", "$TAG tabCode = $tabCode ---> filterViewModel = $filterViewModel")

        //初始化 AIPreferenceViewModel
        aiPreferenceViewModel = SearchViewModelProvider(
            requireActivity(),
            AIPreferenceViewModelFactory(null)
        ).get(AIPreferenceViewModel::class.java)
        Logger.debug("ViewModelInstance", "$TAG tabCode = $tabCode ---> aiPreferenceViewModel = $aiPreferenceViewModel")

        // Once main data is ready, a "hitCache" of "false" together with "fast" mode triggers a
        // precise fetch. Updates that arrive earlier are ignored, and hitCache is recorded only
        // for updates that pass this check.
        aiPreferenceViewModel.extraInfo
            .observe(viewLifecycleOwner, {
                if (!parentViewModel.isMainDataReady) {
                    return@observe
                }
                hitCache = it.getString("hitCache") ?: ""
                val mode = it.getString("mode") ?: ""
                if (hitCache == "false" && mode == "fast") {
                    viewModel.fetchPreciseData()
                }
            })

        // Each new filter model shows the goods loader and refreshes the list. It also removes the
        // no-more and error footers and turns load-more dragging back on, which those two states
        // had turned off.
        filterViewModel.getFilterModelLiveData().observe(viewLifecycleOwner, {
            Logger.debug("ChildFragment", "filterParam = $it")
            viewModel.updateGoodsLoading(true)
            viewModel.refreshList(it)
            if (mFooterView != null) {
                recyclerView.removeFooterView(mFooterView)
            }
            if (mErrorView != null) {
                recyclerView.removeFooterView(mErrorView)
            }
            dragToRefreshFeature.enableNegativeDrag(true)
        })

        // While loading, the Lottie view sits below the spacer height and replaces the list. The
        // cached composition is used when there is one; otherwise the view plays whatever it
        // already holds.
        viewModel.isGoodsLoading.observe(viewLifecycleOwner, {
            if (it) {
                val layoutParams = goodsLoadingView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = mBlankHeaderHeight
                goodsLoadingView.scaleType = ImageView.ScaleType.FIT_XY
                val composition = LottieCache.getComposition()
                if (composition != null) {
                    goodsLoadingView.setComposition(composition)
                }
                goodsLoadingView.playAnimation()
                goodsLoadingView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                goodsLoadingView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        })

        // A true value flags every requested offer again, clears the record and requests the
        // visible offers at once. It then shows a toast whose wording depends on whether the user
        // has operated the list.
        viewModel.refreshVisibleScores.observe(viewLifecycleOwner, {
            if (it) {
                requestedOffers.forEach { item ->
                    val itemData = item.data;
                    if (itemData != null) {
                        val jsonObject = itemData.getJSONObject("data");
                        if (jsonObject != null) {
                            jsonObject.put("needFetchScore", true);
                        }
                    }
                }
                requestedOffers.clear()
                loadScoreForVisibleItems()
                if (hasUserOperate) {
                    ScoreToast.show("根据您的浏览偏好，为您优化了评分")
                } else {
                    ScoreToast.show("深度理解需求后，为您优化了评分")
                }
            }
        })
        // Cached only to choose the toast text above.
        viewModel.hasUserOperated.observe(viewLifecycleOwner, {
            hasUserOperate = it
        })

        // Keyed by tabCode in the activity scope, so each tab gets its own theme view model; the
        // !! relies on onAttach having given tabCode a default.
        themeViewModel =
            SearchViewModelProvider(
                requireActivity(),
                ThemeViewModelFactory(tabCode!!)
            ).get(tabCode!!, ThemeViewModel::class.java)

        // The light flag sets the status bar icon style for the whole activity; initTheme runs
        // only after both observers are attached.
        themeViewModel.isLight.observe(viewLifecycleOwner, {
            SemiFloatHelper.setLightStatusBar(requireActivity(), it)
        })
        themeViewModel.backgroundColor.observe(viewLifecycleOwner, {
            statusBar.setBackgroundColor(it)
        })
        themeViewModel.initTheme()

        // Created once per view. The headerData observer registers this listener and onDestroyView
        // removes it.
        mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            onViewCreatedHeaderHeight(
                this
            )
        }

        // Page extra info is passed to the item decoration.
        viewModel.pageExtraInfo.observe(viewLifecycleOwner, {
            itemDecoration.update(it)
        })
        // Templates with renderType "dinamic" are collected into a set without duplicates and
        // downloaded before the header components are replaced. The layout listener is removed
        // before it is added, so repeated header updates leave only one registration. It is also
        // set as the header's height listener when dynamic templates exist.
        viewModel.headerData.observe(viewLifecycleOwner, {
            val list = it.mapNotNull { component -> component.template }

            val dynamicTemplates = HashSet<com.alibaba.wireless.cyber.v2.model.Template>()
            list.filter { template ->
                template.renderType == "dinamic"
            }.let {
                if (it != null) {
                    dynamicTemplates.addAll(it)
                }
            }

            ComponentRenderer.downloadTemplate(
                cyberContext,
                dynamicTemplates,
                componentAdapter
            )
            componentAdapter.replaceComponents(it)
            if (dynamicTemplates.isNotEmpty()) {
                headerView.setHeadHeightListener(mGlobalLayoutListener)
            }
            val viewTreeObserver = headerView.viewTreeObserver
            viewTreeObserver?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
            viewTreeObserver?.addOnGlobalLayoutListener(mGlobalLayoutListener)
        })

        // If the list can still scroll up, it has left the top, which enables the status-bar fade.
        // Append results are added after the current rows and any other wrapper replaces them; 20
        // rows plus an Append of 10 gives 30. Either way a new ArrayList is passed and the refresh
        // spinner is closed.
        viewModel.listData.observe(viewLifecycleOwner, {
            if (recyclerView.canScrollVertically(-1)) {
                needAlpha = true
                themeViewModel.updateConnect(true)
            }
            adapter.setData(ArrayList<Any>(if (it is ListDataWrapper.Append) adapter.data + it.data else it.data))
            dragToRefreshFeature.onDragRefreshComplete()
        })

        // When preference data becomes ready, the visible offers are checked for scores at once,
        // without waiting for a scroll to settle.
        viewModel.preferenceDataReady.observe(viewLifecycleOwner, {
            if (it) {
                loadScoreForVisibleItems()
            }
        })
        // changeData maps an offerId to a result object. A row whose entry has both a score and a
        // linkUrl gets a deep copy of its data carrying the AI score fields. It is then forced to
        // update, redrawn, and tracked as exposed.
        viewModel.listScore.observe(viewLifecycleOwner) { changeData ->
            val items = adapter.data
            items.forEachIndexed { index, item ->
                val component = item as Component
                val data = component.data?.get("data")
                if (data is JSONObject) {
                    val offerId = data.getString("offerId")
                    if (offerId != null) {
                        val changeModel = changeData[offerId]
                        if (changeModel?.containsKey("score") == true) {
                            val score = changeModel.getString("score")
                            val linkUrl = changeModel.getString("linkUrl")
                            val level = changeModel.getString("level")
                            val actionText = changeModel.getString("actionText")

                            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(linkUrl)) {
                                // The deep copy gives the component a new data object, and
                                // setForceUpdate marks it for re-render.
                                val cloneData = JsonCloner.deepCopy(component.data)
                                component.data = cloneData as JSONObject
                                component.setForceUpdate(true)
                                val data = component.data?.getJSONObject("data")
                                //动态拼接筛选参数
                                val modifiedLinkUrl = "$linkUrl&modeStatus=" + viewModel.preferenceModeStatus + "&highScoreStatus=" + viewModel.highScoreStatus + "&level=" + level
                                // The link above is linkUrl with three parameters appended; for
                                // example, "x?a=1" with mode "on", high score "1" and level "A"
                                // becomes "x?a=1&modeStatus=on&highScoreStatus=1&level=A".
                                if (data != null) {
                                    data.put("aiScore", score)
                                    data.put("aiScoreLinkUrl", modifiedLinkUrl)
                                    data.put("aiScoreLevel", level)
                                    data.put("aiScoreActionText", actionText)
                                    // aiScorePosition stores the data index, which is one less
                                    // than the adapter position notified below.
                                    data.put("aiScorePosition", index)
                                }
                                // Offset by one for the blank header; the null payload requests a
                                // full rebind.
                                this.adapter.notifyItemChanged(index + 1, null)
                                AITrackHelper.scoreTagExpose(
                                    parentViewModel.pageLifecycleId,
                                    parentViewModel.keyWords,
                                    offerId,
                                    index,
                                    score,
                                    level,
                                    viewModel.preferenceModeStatus,
                                    viewModel.highScoreStatus
                                )
                            }
                        }
                    }
                }
            }
            Logger.debug("ScoreAppend", "success...size = ${adapter.data.size}")
        }
        // spmCnt and traceId are kept for the tracking properties in pageDisAppear.
        viewModel.spmCnt.observe(viewLifecycleOwner, {
            spmCnt = it
        })
        viewModel.traceId.observe(viewLifecycleOwner, { it ->
            traceId = it
        })
        // Ends the load-more spinner when loading more stops, whether or not listData changed.
        viewModel.isLoadingMore.observe(viewLifecycleOwner, {
            if (!it) {
                dragToRefreshFeature.onDragRefreshComplete()
            }
        })
        viewModel.isLoading.observe(viewLifecycleOwner, {
            loadingLottieManager.manageLoadingView(it)
        })
        // At the end of data, load-more dragging is turned off and a footer is added; it is
        // inflated once and reused. The filter observer removes it and turns dragging back on at
        // the next filter change.
        viewModel.isNoMoreData.observe(viewLifecycleOwner, {
            if (it) {
                dragToRefreshFeature.enableNegativeDrag(false)
                if (mFooterView == null) {
                    mFooterView =
                        View.inflate(
                            requireContext(),
                            R.layout.cybertron_recyclerview_footer_layout,
                            null
                        )
                }
                recyclerView.addFooterView(mFooterView)
            }
        })

        // Only "net_error" and "empty_error" show the error footer; other values leave the list as
        // it is. The view is built once with its button hidden, then its image and text are set
        // for the case. It is removed before being added, so it appears only once.
        viewModel.isError.observe(viewLifecycleOwner,{
            if(it == "net_error"||it == "empty_error"){
                dragToRefreshFeature.enableNegativeDrag(false)
                if(mErrorView==null){
                    mErrorView=
                        com.alibaba.wireless.newsearch.result.view.error.SearchErrorView(
                            requireContext()
                        )
                    (mErrorView?.errorImage?.layoutParams as LinearLayout.LayoutParams).topMargin =
                        DpConstants.getErrorTopMargin()
                    mErrorView?.toggleBtnViewVisibility(false)

                }
                if(it == "empty_error"){
                    mErrorView?.setErrorImage(R.drawable.quick_image_empty_offer,)
                    mErrorView?.setContentText("暂无相关商品")
                }else{
                    mErrorView?.setErrorImage(R.drawable.quick_image_error,)
                    mErrorView?.setContentText("系统开小差了")
                }

                recyclerView.removeFooterView(mErrorView)
                recyclerView.addFooterView(mErrorView)
            }

        })
        // When the UI is ready, the observer loads more and marks the page as interactive for the
        // performance monitor; onDestroy releases it.
        mInteractiveObserver = InteractiveObserver(viewLifecycleOwner)
        (fun() {
            viewModel.loadMore()
            PerformanceMonitor.onInteractive()
        }).let {
            mInteractiveObserver.whenUiReady(it)
        }

    }

    /**
     * Assigned in onViewCreated and used by the headerData observer and by onDestroyView.
     */
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var isInitialLoad = false
    /**
     * Mirrors hasUserOperated and chooses the score toast text.
     */
    private var hasUserOperate = false
    // 定义计时器 Runnable
    private val showFloatViewCallback = Runnable {
        // Posted 800 ms after each idle scroll. Several can be queued, and each one only clears
        // the scrolling state.
        mFloatingComponent?.setScrolling(false)
    }
    /**
     * Stays empty until an extraInfo update passes the main-data check.
     */
    private var hitCache = ""

}
