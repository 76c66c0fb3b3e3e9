package com.alibaba.wireless.aisearch.fragment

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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieComposition
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchTabItemBean
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.utils.DeepCloneUtils
import com.alibaba.wireless.aisearch.view.error.AISearchErrorView
import com.alibaba.wireless.aisearch.view.header.AISearchHeaderView
import com.alibaba.wireless.aisearch.viewmodel.AISearchTitleBarViewModel
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.aisearch.viewmodel.PreferenceViewModel
import com.alibaba.wireless.aisearch.viewmodel.ResultState
import com.alibaba.wireless.aisearch.viewmodel.ThemeViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.fragment.CyberLifecycleObserver
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ScreenUtils
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.monitor.procedure.ViewToken
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import com.alibaba.wireless.newsearch.result.view.decoration.QSearchGridItemDecoration as ItemDecoration
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent
import exposure.ViewExposureTracker
import factory.ChildViewModelArgs
import factory.PageViewModelArgs
import factory.PreferenceViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModelFactory as ThemeViewModelInitializer
import factory.TitleBarViewModelArgs
import search.floating.track.FloatingComponent
import header.ComponentAdapter
import com.alibaba.wireless.newsearch.result.common.LottieLoader
import app.exposure.InteractiveObserver
import logging.Logger
import monitor.SearchMonitor
import preload.OfferPreloader
import androidx.lifecycle.ViewModelProvider as ViewModelProviderFactory
import statusbar.ColorUtils
import statusbar.StatusBarHelper
import toast.ToastHelper as AIToaster
import tracking.SearchRequestTracker
import com.alibaba.wireless.search.viewcache.ViewCacheManager

import kotlin.math.absoluteValue

class AISearchResultFragment : Fragment(), SlideFrameLayout.AppBarMoveListner, ISearchListView {
    /**
     * Assigned in the init block together with cyberContext.
     */
    private val TAG: String
    /**
     * Set by newInstance to the wall-clock time in milliseconds.
     */
    private var creationTimestamp: Long = 0
    private var rootView: View? = null
    private lateinit var recyclerView: QuickPartnerRecyclerView
    private lateinit var adapter: ListAdapter
    private lateinit var headerView: AISearchHeaderView
    private var url: String? = null
    private var tabCode: String? = null
    private var verticalProductFlag: String? = null
    /**
     * Footer shown when there is no more data; it is inflated once on first need and reused, and
     * the filter observer removes it on a new search.
     */
    private var mFooterView: View? = null
    /**
     * Created in onViewCreated, where its UI-ready callback starts the first page load; it is
     * released in onDestroy.
     */
    private lateinit var mInteractiveObserver: InteractiveObserver

    /**
     * Supplies header components to headerView; it starts empty and is refilled by the
     * headerComponents observer.
     */
    private lateinit var componentAdapter: ComponentAdapter

    private lateinit var layoutManager: NestedStaggeredGridLayoutManager

    private lateinit var themeViewModel: ThemeViewModel

    private lateinit var aiPreferenceViewModel: PreferenceViewModel

    /**
     * Resizes the blank spacer to match headerView's height; it is created in onViewCreated and
     * removed in onDestroyView.
     */
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Spacer added as the list's header, so it takes adapter position 0 and every data item sits
     * one position later (data index = position - 1).
     */
    private lateinit var mBlankHeaderView: View

    private var mFloatingContainer: FrameLayout? = null


    /**
     * Looked up from ComponentRegister in attachFloatingView; stays null if nothing is registered,
     * which turns every later show, hide and setScrolling call into a no-op.
     */
    private var mFloatingComponent: FloatingComponent? = null

    /**
     * Activity-scoped, so all result tabs in the activity share one instance.
     */
    private lateinit var parentViewModel: ParentViewModel

    /**
     * Fragment-scoped view model that owns this tab's list data, paging, filter model and score
     * queue.
     */
    private lateinit var viewModel: ChildViewModel
    /**
     * Copy of the child view model's spmb value, reported in pageDisAppear; null until the first
     * emission arrives.
     */
    private var spmCnt: String? = null
    private var traceId: String? = null

    /**
     * Vertical scroll in pixels accumulated from onScrolled dy values; backToTopAction resets it
     * to 0. It decides the header fold state and whether the floating widget shows.
     */
    private var distance = 0

    /**
     * Screen height; the floating widget shows only after the list has scrolled at least this far.
     */
    private var visibleDistance = 0

    /**
     * When false, onAppBarMove returns at once and the status bar is not faded.
     */
    private var needAlpha: Boolean = false

    /**
     * Chooses the light or dark status-bar style used when the header is fully expanded and when
     * the tab is shown again.
     */
    private var isLightOrigin: Boolean = true

    /**
     * Current spacer height. It starts at the theme header height, is replaced by the measured
     * header height in the layout listener, and is also used as the loading animation's top
     * margin.
     */
    private var mBlankHeaderHeight: Int = ThemeViewModel.getHeaderHeight()

    /**
     * Bar-sized view whose background follows the theme view model's status-bar color.
     */
    private lateinit var statusBar: View

    private val cyberContext: CyberContext

    private lateinit var filterViewModel: AISearchTitleBarViewModel

    private lateinit var itemDecoration: ItemDecoration

    /**
     * Taken from the recycler view in initRecyclerView; it emits its events on
     * dragToRefreshEventBus and is switched between pull-up enabled and disabled by the paging and
     * error observers.
     */
    private lateinit var dragToRefreshFeature: DragToRefreshFeature

    /**
     * Set to true on the first user drag.
     */
    private var isInitialLoad = false

    /**
     * -1 means not yet computed; the first onAppBarMove call computes it once and caches it.
     */
    private var viewWindowHeight = -1

    /**
     * Keeps at most one such overlay visible; offerBSKViewClick hides the previous one before
     * storing the new one.
     */
    private var offerBskOverView: View? = null

    /**
     * Bus owned by this fragment and handed to the drag-to-refresh feature; onCreate registers the
     * fragment on it and onDestroy unregisters it.
     */
    private var dragToRefreshEventBus: EventBus = EventBus()

    /**
     * Copy of viewModel.hasUserOperate, used to pick the toast text after scores are refreshed.
     */
    private var hasUserOperate = false

    private var logParam: Map<String?, String?> = LinkedHashMap<String?, String?>()

    private lateinit var goodsLoadingView: SafeLottieAnimationView

    private var childRoot: FrameLayout? = null

    /**
     * Footer used for empty and network errors; it is created once, and its image and text are
     * reset on each error.
     */
    private var mErrorView: AISearchErrorView? = null

    /**
     * Last hitCache value from the score-mode data, or empty when the field is missing.
     */
    private var hitCache: String = ""

    /**
     * Components whose needFetchScore flag is set back to true when refreshVisibleScores fires, so
     * they can be scored again.
     */
    private var requestedOffers: MutableList<Component> = ArrayList()

    /**
     * Fades the status bar as the header collapses. windowOffset = viewWindowHeight + offset. With
     * viewWindowHeight 300 and offset -150, windowOffset is 150, which is inside 1..299, so
     * scrolled = 0.5 and the alpha progress is 0.7. With offset 0 or more, windowOffset is at
     * least 300: the header is expanded, the original style is applied and the color is fully
     * transparent. With windowOffset 0 or less, the header is fully collapsed, progress stays 1
     * and the state is marked collapsed.
     */
    override fun onAppBarMove(offset: Int) {
        if (!needAlpha) return
        if (viewWindowHeight == -1) {
            // The absolute value turns a negative header offset into a positive height; the sum is
            // taken only once and cached.
            viewWindowHeight =
                (headerView.getAlwaysShowLevelOffset(2) + ThemeViewModel.getTitleBarHeight() + ThemeViewModel.getTabBarHeight()).absoluteValue
        }
        val windowOffset = viewWindowHeight + offset
        var progress = 1f
        var isBlack = true
        if (windowOffset in 1 until viewWindowHeight) {
            themeViewModel.applyLightStatusBar()
            val scrolled = -offset.toFloat() / viewWindowHeight
            progress = 0.2f + scrolled
            isBlack = scrolled >= 1f
        } else if (windowOffset > 0) {
            if (isLightOrigin) {
                themeViewModel.applyLightStatusBar()
            } else {
                themeViewModel.applyDarkStatusBar()
            }
            progress = 0f
            isBlack = false
        }
        themeViewModel.setCollapsed(isBlack)
        themeViewModel.setStatusBarColor(
            ColorUtils.applyAlpha(
                progress,
                ThemeViewModel.getThemeColor()
            )
        )

    }

    override fun getFilterModel(): FilterModel {
        return viewModel.filterModel
    }

    override fun getAdapter(): ListAdapter {
        return adapter
    }

    /**
     * Returns the index in the adapter's data list, not the adapter position, so the blank header
     * is not counted; returns -1 when the component is absent.
     */
    override fun getPosition(component: Component): Int {
        val list = adapter.getData().toList()
        val index = list.indexOf(component)
        return if (index in list.indices) index else -1
    }

    /**
     * Passing null hides the current overlay and forgets it.
     */
    override fun offerBSKViewClick(offerBskOverView: View?) {
        this.offerBskOverView?.visibility = View.GONE
        this.offerBskOverView = offerBskOverView
    }

    /**
     * Does nothing when the parent is null or no floating component is registered. Otherwise it
     * clears the parent, so a second call does not stack views, adds the component's view at wrap
     * size and initializes and refreshes the widget.
     */
    private fun attachFloatingView(parent: ViewGroup?) {
        mFloatingComponent = ComponentRegister.get("quick_search_result_floating") as? FloatingComponent
        if (parent != null && mFloatingComponent != null) {
            parent.removeAllViews()
            // Tags the floating view with the APM view-token key and an ignore value.
            mFloatingComponent?.view?.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")

            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            parent.addView(mFloatingComponent?.view, layoutParams)

            mFloatingComponent?.initFloatingView()
            mFloatingComponent?.refreshFloatingView()
        }
    }

    /**
     * Resetting distance restarts the fold and floating thresholds in onScrolled from the top of
     * the list.
     */
    internal fun backToTopAction() {
        recyclerView.backToTop()
        distance = 0
        mFloatingComponent?.hide() // 当回到顶部时，立即隐藏浮窗
    }

    /**
     * Copies the current activity intent so its existing extras are kept, overrides the refinement
     * fields with values from the search event plus this tab's code and flag, and then navigates
     * to the search page. A key missing from searchEvent puts a null extra.
     */
    override fun addExtensionWord(searchEvent: JSONObject) {
        val intent = Intent(requireActivity().intent)
        intent.putExtra("extendKeywords", searchEvent.getString("wordName"))
        intent.putExtra("key", searchEvent.getString("key"))
        intent.putExtra("h5Params", searchEvent.getString("H5Params"))
        intent.putExtra(
            "secondStepType",
            "dormerSecond"
        )
        intent.putExtra("tabCode", tabCode)
        intent.putExtra("verticalProductFlag", verticalProductFlag)
        intent.putExtra("priceH", searchEvent.getString("priceH"))
        intent.putExtra("priceL", searchEvent.getString("priceL"))

        val uri = Uri.parse("https://search.m.shop.example/index.htm")
        Navn.from(requireContext()).to(uri, intent)
    }

    /**
     * Requires the recycler view to already carry a DragToRefreshFeature; the cast throws if it
     * does not.
     */
    private fun initRecyclerView() {
        dragToRefreshFeature =
            recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus)
        this.visibleDistance = ScreenUtils.getScreenHeight()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling stops, scores are requested for the items now on screen, and
                    // the floating widget's scrolling flag is cleared after the delay.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        loadScoreForVisibleItems()
                        Handler_.getMainHandler().postDelayed(showFloatViewCallback, 800) // 停止滚动后延迟 0.8 秒显示浮窗
                    }
                    // A user drag marks user interaction, which later selects the toast text, and
                    // puts the floating widget into its scrolling state.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        viewModel.hasUserOperate.value = true
                        mFloatingComponent?.setScrolling(true)
                        isInitialLoad = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                distance += dy
                // For example, with a status bar of 60 px and a title bar of 120 px, the threshold
                // is 180, so distance 200 sets "fold" and distance 100 sets "expand".
                if (distance >= ThemeViewModel.getStatusBarHeight() + ThemeViewModel.getTitleBarHeight()) {
                    viewModel.headerState = "fold"
                } else {
                    viewModel.headerState = "expand"
                }
                if (distance >= visibleDistance) {
                    mFloatingComponent?.show()
                } else {
                    mFloatingComponent?.hide()
                }
            }
        })
    }

    //加载AI评分
    internal fun loadScoreForVisibleItems() {
        // Scores are requested only when the AI entry is shown.
        if (!parentViewModel.isShowAIEntry()) {
            return
        }
        // A staggered grid reports first and last visible positions per span. For example, with 2
        // spans, firsts [3, 4] and lasts [10, 11] give min 3 and max 11 + 2 = 13, which is then
        // clamped to the data size.
        val firstPositions = IntArray(layoutManager.spanCount)
        val lastPositions = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(firstPositions)
        layoutManager.findLastVisibleItemPositions(lastPositions)
        // 检查第一个可见位置
        val minVisible = firstPositions.minOrNull() ?: 0
        // A negative first position means nothing is laid out, so there is nothing to score.
        if (minVisible < 0) return

        // 检查最后可见位置，并向后多取两项
        val maxVisible = (lastPositions.maxOrNull() ?: return) + 2
        // Clamped to the last data position so that the +2 prefetch cannot read past the end.
        // Example: last visible 18 with 20 items gives 20, which is the last data position.
        val items = adapter.getData()
        val adjustedMax = minOf(maxVisible, items.size)
        val visibleComponents = ArrayList<Component>()
        // Starting at 1 skips adapter position 0, which is the blank header and has no data item.
        for (position in maxOf(minVisible, 1)..adjustedMax) {
            // Positions come from the layout manager and include the blank header at 0, so the
            // data index is one less. Every adapter item is assumed to be a Component.
            val component = items[position - 1] as Component
            val data = component.data?.getJSONObject("data")
            // Only items whose nested data carries needFetchScore = true are collected.
            if (data?.getBoolean("needFetchScore") == true) {
                visibleComponents.add(component)
                //这里最重要的一步是需要修改record值，让下一次不会被重复加入到缓冲区中还请求接口
                data.put("needFetchScore", false)
            }
        }

        if (visibleComponents.isNotEmpty()) {
            val offerIds = ChildViewModel.getOfferIds(visibleComponents)
            if (offerIds.isNotEmpty()) {
                // 只把尚未请求过的offer加入队列
                val newOfferIds = offerIds.filter { viewModel.requestedScoreIds.add(it) }
                if (newOfferIds.isNotEmpty()) {
                    val queue = viewModel.scoreRequestQueue
                    queue.addAll(newOfferIds)
                    Logger.d(
                        "AIChildViewModel",
                        "Queued ${newOfferIds.size} new price requests. Total queue size: ${queue.size}"
                    )
                    // compareAndSet lets only one caller start the worker; while a worker is
                    // running, new ids are only added to the queue.
                    if (viewModel.isScoreWorkerRunning.compareAndSet(false, true)) {
                        Logger.d("AIChildViewModel", " Worker started. Processing queue...")
                        viewModel.processScoreQueue()
                    }
                }
            }
        }
    }

    /**
     * Kept as a single Runnable so onDestroy can remove every pending post of it from the main
     * handler.
     */
    private val showFloatViewCallback = Runnable {
        mFloatingComponent?.setScrolling(false)
    }

    /**
     * Links the header and the list to each other in both directions; onStart calls it on every
     * start.
     */
    private fun onBindAppBarWithRecyclerView(listView: QuickPartnerRecyclerView?) {
        listView?.setPartner(headerView)
        headerView.setPartner(listView)
    }

    /**
     * Blanks the URL and nav_url extras on the activity intent, then reports page enter under a
     * fixed page name.
     */
    private fun pageAppear() {
        activity?.intent?.putExtra("URL", "")
        activity?.intent?.putExtra("nav_url", "")
        DataTrack.getInstance().pageEnter(activity, "AMNewSNOfferViewController")
        DataTrack.getInstance().updatePageName(activity, "AMNewSNOfferViewController")
    }

    /**
     * Sets the url, lifecycle id, keywords and traceId page properties and the spm value, then
     * reports page leave. spmCnt and traceId are the last values copied from the child view model
     * and stay null if none arrived.
     */
    private fun pageDisAppear() {
        DataTrack.getInstance().updatePageProperty(activity, "url", url)
        DataTrack.getInstance().updatePageProperty(activity, "pageLifecycleId", parentViewModel.pageLifecycleId)
        DataTrack.getInstance().updatePageProperty(activity, "keywords", parentViewModel.keyWords)
        DataTrack.getInstance().updatePageProperty(activity, "traceId", traceId)
        SpmDataCenter.getInstance().addSpm("Page_AMNewSNOfferViewController", spmCnt, "custom", "page")
        DataTrack.getInstance().pageLeave(activity)
    }

    override fun onStart() {
        super.onStart()
        onBindAppBarWithRecyclerView(recyclerView) //绑定headview_recyclerview
    }

    override fun onResume() {
        super.onResume()
        pageAppear()
    }
    override fun onPause() {
        super.onPause()
        // A hidden tab already reported leave through onHiddenChanged, so only a visible one
        // reports it here.
        if (isVisible) {
            pageDisAppear()
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        url = arguments?.getString(URL_KEY)
        // A missing tab code defaults to "productTab", so tabCode is non-null from here on, which
        // the later tabCode!! relies on; a missing flag defaults to empty.
        tabCode = arguments?.getString(TAB_CODE) ?: "productTab"
        verticalProductFlag = arguments?.getString(VERTICAL_PRODUCT_FLAG) ?: ""
        // A missing URL is only logged, and the fragment goes on without it.
        if (url.isNullOrEmpty()) {
            Logger.d("ChildFragment", "url is null")
        }
    }

    /**
     * Receives drag-to-refresh events from both registered buses; only LOAD_MORE acts, asking the
     * view model for the next page with loadData(false).
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        Logger.d("ChildFragment", "onEvent: $event")
        if (event.action === DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            viewModel.loadData(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = R.layout.ai_search_result_fragment
        // Takes a cached instance of the layout if the cache has one, and otherwise inflates it.
        rootView = ViewCacheManager.getInstance().getCachedView(layoutId)
            ?: inflater.inflate(layoutId, container, false)

        val activity = requireContext()
        mBlankHeaderView = View(activity)
        val headerParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeViewModel.getHeaderHeight())
        mBlankHeaderView.layoutParams = headerParams

        // The !! calls throw if the layout lacks any of these views.
        statusBar = rootView?.findViewById(R.id.status_bar)!!
        statusBar.layoutParams.height = ThemeViewModel.getStatusBarHeight()
        statusBar.setBackgroundColor(ThemeViewModel.getDefaultStatusBarColor())
        recyclerView = rootView!!.findViewById<QuickPartnerRecyclerView>(R.id.cyber_recycler_view)

        goodsLoadingView = rootView!!.findViewById(R.id.ai_goods_loading_img)

        childRoot = rootView!!.findViewById(R.id.child_root)

        // The layout manager is set before the adapter; the blank header is added after setAdapter
        // so that it occupies position 0.
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.setItemAnimator(null)
        recyclerView.tag = "recycler"
        itemDecoration = ItemDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        val activityContext =
            SearchRenderContext(requireContext(), this)
        // Ties the Cyber context to the view lifecycle before the adapters that use it are
        // created.
        cyberContext.lifecycle.viewLifecycle.registerObserver(CyberLifecycleObserver(cyberContext))
        adapter = ListAdapter("search_recycler", activityContext, cyberContext)
        recyclerView.setAdapter(adapter)
        recyclerView.addHeaderView(mBlankHeaderView)
        mFloatingContainer = rootView!!.findViewById<FrameLayout>(R.id.qsearch_layout_floating)

        initRecyclerView()
        // Change animations are off, so notifyItemChanged, which the score updates use, rebinds an
        // item in place without a cross-fade; moves and removals animate over 200 ms.
        val defaultItemAnimator = DefaultItemAnimator().apply {
            setSupportsChangeAnimations(false)
            moveDuration = 200
            removeDuration = 200
        }
        recyclerView.setItemAnimator(defaultItemAnimator)

        headerView = rootView!!.findViewById(R.id.ai_search_list_head_view)!!
        componentAdapter = ComponentAdapter(activityContext, cyberContext, emptyList())
        headerView.setAdapter(componentAdapter)
        headerView.setAppBarMoveListner(this)
        // Setting a listener makes the header clickable, so taps on it are consumed and do not
        // reach the views beneath.
        headerView.setOnClickListener { v: View? -> }
        // The list forwards its list events to the header view.
        recyclerView.setListEventListener(headerView)

        return rootView
    }

    /**
     * Drops the scroll listeners and the header layout listener. A dead observer cannot be
     * changed, so the isAlive check guards the removal.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView.clearOnScrollListeners()
        val headerObserver: ViewTreeObserver = headerView.viewTreeObserver
        if (headerObserver.isAlive) {
            headerObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        }
    }

    /**
     * Reports leave or enter as the tab is hidden or shown, and on show re-applies this tab's
     * original light or dark status-bar style.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pageDisAppear()
        } else {
            pageAppear()
            if (isLightOrigin) {
                themeViewModel.applyLightStatusBar()
            } else {
                themeViewModel.applyDarkStatusBar()
            }
        }
    }

    /**
     * Cancels any pending floating callback, hands rootView back to the view cache, unregisters
     * from both buses, releases the observer and the Cyber context, and clears the shared
     * user-interaction flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        Handler_.getMainHandler().removeCallbacks(showFloatViewCallback)
        rootView?.let { ViewCacheManager.getInstance().recycleView(it, false) }
        dragToRefreshEventBus.unregister(this)
        EventBus.getDefault().unregister(this)
        mInteractiveObserver.release()
        cyberContext.release()
        viewModel.hasUserOperate.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory arguments take effect only when the activity has no ParentViewModel yet;
        // later tabs get the existing instance.
        parentViewModel =
            ViewModelProviderFactory(
                requireActivity(),
                PageViewModelArgs(
                    FilterModelParser().fromIntent(requireActivity().getIntent()),
                    null
                )
            )[ParentViewModel::class.java]
        Logger.d(
            "ViewModelInstance",
            "$TAG tabCode = $tabCode ---> parentViewModel = $parentViewModel"
        )

        // The initial tab builds its filter from the activity intent, and any other tab builds it
        // from its own URL.
        var filterModel = FilterModelParser().fromIntent(requireActivity().getIntent())
        if (tabCode != parentViewModel.initialTabCode) {
            filterModel = FilterModelParser().fromUrl(url)
        }
        viewModel = ViewModelProviderFactory(
            this,
            ChildViewModelArgs(parentViewModel, url, filterModel)
        )[ChildViewModel::class.java]
        Logger.d("ViewModelInstance", "$TAG tabCode = $tabCode ---> childViewModel = $viewModel")
        parentViewModel.getTabClickData()
            .observe(getViewLifecycleOwner()) { title: AISearchTabItemBean? -> backToTopAction() }
        // AI data is fetched only when the AI entry is shown.
        if (parentViewModel.isShowAIEntry()) {
            viewModel.fetchAIData()
        }
        // 初始化头部组件
        val headerModel = viewModel.headerModel
        val parentDataProvider = viewModel.parentDataProvider
        val childTabCode = viewModel.tabCode
        val pageProtocol = viewModel.pageProtocol
        // Header components are built only when a header model exists; only the initial tab passes
        // the page protocol in, and other tabs build theirs from null.
        if (headerModel != null) {
            if (childTabCode == parentDataProvider.initialTabCode) {
                viewModel.headerComponents.value = viewModel.buildHeaderComponents(pageProtocol)
            } else {
                viewModel.headerComponents.value = viewModel.buildHeaderComponents(null)
            }
        }
        // 初始tab直接使用页面协议中的列表数据
        if (pageProtocol != null && childTabCode.isNotEmpty() && childTabCode == parentDataProvider.initialTabCode) {
            val searchLists = pageProtocol.components?.filter { it.componentType.equals("SearchList") }
            val errorLogParams = viewModel.errorLogParams
            val protocolList: List<Component>?
            if (searchLists.isNullOrEmpty()) {
                errorLogParams["msg"] = "ChildViewModel-pageProtocolToList: No SearchList"
                errorLogParams["errorCode"] = "202004"
                SearchMonitor.reportError(errorLogParams)
                protocolList = null
            } else {
                val items = searchLists.firstOrNull()?.componentData?.getJSONArray("items")
                // A showStyleType of "1" on the first SearchList switches this tab to list style.
                if ("1" == searchLists[0].showStyleType) {
                    viewModel.showStyle = "list"
                }
                viewModel.hitRealtimeRefreshExp = pageProtocol.hitRealtimeRefreshExp
                viewModel.cacheKey = searchLists[0].componentData?.getString("cacheKey")
                viewModel.prePageExtraInfo = searchLists[0].componentData?.getString("prePageExtraInfo")
                viewModel.spmc = searchLists[0].spmc
                // No items sets the empty error. Otherwise noMoreData is true unless hasMore is
                // exactly the string "true", so a missing field counts as the last page.
                if (items.isNullOrEmpty()) {
                    viewModel.errorState.value = "empty_error"
                } else {
                    val hasMore = searchLists[0].componentData?.getString("hasMore")
                    viewModel.noMoreData.value = hasMore != "true"
                }
                protocolList = viewModel.parseComponents(items)
            }
            if (protocolList.isNullOrEmpty()) {
                errorLogParams["msg"] = "ChildViewModel-fetchChildData: protocolList is null or empty"
                errorLogParams["traceId"] = parentDataProvider.respondTraceId
                errorLogParams["errorCode"] = "202005"
                SearchMonitor.reportError(errorLogParams)
            } else {
                // The cast requires parseComponents to return an ArrayList. The result of
                // getOfferIds is not kept here.
                val offers = protocolList as ArrayList<Component>
                viewModel.offerList = offers
                ChildViewModel.getOfferIds(offers)
                viewModel.listResult.value = ResultState.Success(offers)
                OfferPreloader.preload(protocolList)
            }
            viewModel.isRefreshing.value = false
            // Advances the page counter as if one page had been loaded, and the request tracker
            // records that index.
            viewModel.pageIndex++
            viewModel.extraInfo.value = pageProtocol.extraInfo
            viewModel.spmb.value = pageProtocol.spmb
            viewModel.traceId.value = pageProtocol.traceId ?: ""
            SearchRequestTracker.trackRequest(viewModel.filterModel, viewModel.pageIndex, viewModel.keyWords)
        }
        attachFloatingView(mFloatingContainer)

        // The flag is set before the title-bar view model is created; because that view model is
        // activity-scoped, this filter model reaches it only when it is first created.
        filterModel.verticalProductFlag = verticalProductFlag
        filterViewModel =
            ViewModelProviderFactory(
                requireActivity(),
                TitleBarViewModelArgs(filterModel)
            )[AISearchTitleBarViewModel::class.java]
        Logger.d("ViewModelInstance", "$TAG tabCode = $tabCode ---> filterViewModel = $filterViewModel")
        aiPreferenceViewModel = ViewModelProviderFactory(
            requireActivity(),
            PreferenceViewModelFactory()
        )[PreferenceViewModel::class.java]
        Logger.d("ViewModelInstance", "$TAG tabCode = $tabCode ---> aiPreferenceViewModel = $aiPreferenceViewModel")
        // Ignores score-mode data until the parent reports the main data is ready; precise data is
        // fetched only when hitCache is "false" and the mode is "fast".
        aiPreferenceViewModel.getScoreModeData()
            .observe(getViewLifecycleOwner()) { scoreData: JSONObject ->
                if (!parentViewModel.isMainDataReady()) return@observe

                hitCache = scoreData.getString("hitCache") ?: ""
                //检查模式，如果是FAST且未命中缓存才请求一次
                val similarity = scoreData.getString("mode") ?: ""
                if (hitCache == FALSE && similarity == FAST) {
                    viewModel.fetchPreciseData()
                }
            }

        // A new filter restarts the search. It resets paging to page 1, copies this tab's identity
        // fields onto the filter model, clears the cursor and cache keys, issues a new list
        // request observed by listDataObserver, and empties the score dedupe set and queue so
        // reloaded items can be scored again.
        filterViewModel.getFilterData()
            .observe(getViewLifecycleOwner()) { filterParam: FilterModel? ->
                Logger.d("ChildFragment", "filterParam = $filterParam")
                viewModel.isLoading.value = true
                viewModel.isRefresh = true
                viewModel.pageIndex = 1
                viewModel.prePageExtraInfo = ""
                // A null filter keeps the current model but turns off high-score filtering.
                viewModel.filterHighScore = filterParam != null && filterParam.filterHighScore
                if (filterParam != null) {
                    viewModel.filterModel = filterParam
                }
                viewModel.filterModel.verticalProductFlag = viewModel.verticalProductFlag
                viewModel.filterModel.searchBy = viewModel.searchBy
                viewModel.filterModel.clickOfferKey = null
                viewModel.filterModel.lastExposedOfferKey = null
                viewModel.filterModel.tabId = viewModel.tabId
                viewModel.filterModel.cacheKey = null

                //重新获取数据
                viewModel.searchParams.setPrePageExtraInfo("")
                viewModel.searchParams.setInterfaceName("searchOfferListInterface")
                viewModel.searchParams.setSceneName("searchOfferList")
                viewModel.searchParams.setRequest(JSON.toJSONString(viewModel.filterModel))
                viewModel.searchParams.setPageIndex(viewModel.pageIndex.toString())
                viewModel.listData =
                    viewModel.listRepository.getListData(viewModel.searchParams)
                viewModel.listData?.observeForever(viewModel.listDataObserver)
                viewModel.requestedScoreIds.clear()
                viewModel.scoreRequestQueue.clear()
                // Footers from the previous search are removed and pull-up paging is re-enabled.
                if (mFooterView != null) {
                    recyclerView.removeFooterView(mFooterView)
                }
                if (mErrorView != null) {
                    recyclerView.removeFooterView(mErrorView)
                }
                dragToRefreshFeature.enableNegativeDrag(true)
            }
        // ---------观察开始------------
        viewModel.isLoading
                .observe(getViewLifecycleOwner()) { isLoading: Boolean ->
                    if (isLoading) {
                        // While loading, the Lottie animation is placed below the header spacer
                        // and shown in place of the list; the composition is set only if the
                        // loader has one ready.
                        goodsLoadingView.let {
                            val layoutParams =
                                it.getLayoutParams() as ViewGroup.MarginLayoutParams
                            layoutParams.topMargin = mBlankHeaderHeight
                            it.scaleType = ImageView.ScaleType.FIT_XY
                            val composition: LottieComposition? = LottieLoader.getLoadingComposition()
                            if (composition != null) {
                                goodsLoadingView.setComposition(composition)
                            }
                            it.playAnimation()
                            goodsLoadingView.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                    } else {
                        goodsLoadingView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
        // 发起任务完成
        viewModel.refreshVisibleScores
                .observe(
                    getViewLifecycleOwner()
                ) { refreshVisibleScores: Boolean ->
                    if (refreshVisibleScores) {
                        // Sets needFetchScore back to true on the remembered offers so
                        // loadScoreForVisibleItems picks them up again, then shows one of two
                        // toasts depending on whether the user has scrolled.
                        for (component in requestedOffers) {
                            component.data?.getJSONObject("data")?.put("needFetchScore", true)
                        }
                        loadScoreForVisibleItems()
                        if (hasUserOperate) {
                            AIToaster.show("根据您的浏览偏好，为您优化了评分")
                        } else {
                            AIToaster.show("深度理解需求后，为您优化了评分")
                        }
                    }
                }

        viewModel.hasUserOperate
                .observe(
                    getViewLifecycleOwner()
                ) { it: Boolean -> hasUserOperate = it }

        // The view model is keyed by tabCode, so each tab keeps its own theme instance in the
        // activity's store; tabCode is non-null because onAttach defaults it.
        themeViewModel = ViewModelProviderFactory(
            requireActivity(),
            ThemeViewModelInitializer(tabCode!!)
        )[tabCode!!, ThemeViewModel::class.java]
        themeViewModel.getLightStatusBarData()
            .observe(
                getViewLifecycleOwner()
            ) { isLight: Boolean ->
                StatusBarHelper.setLightMode(
                    requireActivity(),
                    isLight
                )
            }
        themeViewModel.getStatusBarColorData()
            .observe(
                getViewLifecycleOwner()
            ) { color: Int ->
                statusBar.setBackgroundColor(color)
            }
        themeViewModel.applyTheme()
        // Matches the spacer to the real header height, ignoring differences of 5 px or less. For
        // example, with a spacer of 470, a header of 480 differs by 10, so the spacer becomes 480,
        // while a header of 473 is left alone.
        mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val headerViewHeight: Int = headerView.height
            Logger.d("ChildFragment", "headerView height = $headerViewHeight , mBlankHeaderHeight = $mBlankHeaderHeight")
            if (headerView.layoutParams == null || (headerViewHeight - mBlankHeaderHeight).absoluteValue <= 5) {
                Logger.d("ChildFragment", "mBlankHeaderView layout_params is null")
                return@OnGlobalLayoutListener
            }
            mBlankHeaderHeight = headerViewHeight
            val layoutParams: ViewGroup.LayoutParams? = mBlankHeaderView.layoutParams
            layoutParams?.height = mBlankHeaderHeight
            mBlankHeaderView.requestLayout()
            Logger.d("ChildFragment", "headerView height requestLayout")
        }
        viewModel.extraInfo
                .observe(
                    getViewLifecycleOwner()
                ) { extraInfo: JSONObject? -> itemDecoration.update(extraInfo) }

        // For each header update, the dinamic templates are downloaded, the adapter gets the new
        // list and the height listener is attached; removing it first keeps repeated emissions
        // from adding it twice.
        viewModel.headerComponents
                .observe(
                    getViewLifecycleOwner()
                ) { headerModelList ->
                    val dinamicTemplates =
                        headerModelList.mapNotNull { obj ->
                            obj.template
                        }
                            .filter { obj ->
                                obj.renderType == "dinamic"
                            }
                    ComponentRenderer.downloadTemplate(
                        cyberContext,
                        dinamicTemplates.toSet(),
                        componentAdapter
                    )
                    componentAdapter.updateData(headerModelList)
                    if (dinamicTemplates.isNotEmpty()) {
                        headerView.setHeadHeightListener(mGlobalLayoutListener)
                    }
                    val observer: ViewTreeObserver? = headerView.getViewTreeObserver()
                    observer?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
                    observer?.addOnGlobalLayoutListener(mGlobalLayoutListener)
                }
        viewModel.listResult
                .observe(
                    getViewLifecycleOwner(),
                    onViewCreatedObserver<ResultState>(this)
                )


        viewModel.loadVisibleScores
                .observe(
                    getViewLifecycleOwner()
                ) { result: Boolean ->
                    if (result) {
                        loadScoreForVisibleItems()
                    }
                }


        // Merges each returned score into the matching list item. Items without a nested JSON data
        // object or an offerId, with no entry in the response, or with an empty score or link are
        // skipped. Every adapter entry is cast to Component, which throws on any other type.
        viewModel.scoreData
                .observe(
                    getViewLifecycleOwner()
                ) { response: Map<String, JSONObject> ->
                    // 遍历适配器数据
                    adapter.getData()
                        .forEachIndexed { index: Int, entry: Any? ->
                            val dataItem = entry as Component
                            val item: Any? = dataItem.data?.get("data")
                            if (item !is JSONObject) {
                                return@forEachIndexed
                            }
                            // 从JSON对象中获取offerId
                            val offerId = item.getString("offerId")
                                ?: return@forEachIndexed

                            // 在响应数据中查找对应的offer
                            var scoreData = response[offerId] ?: return@forEachIndexed
                            if (scoreData.containsKey("score")) {
                                val aiScore = scoreData.getString("score")
                                var aiScoreLinkUrl = scoreData.getString("linkUrl")
                                val aiScoreLevel = scoreData.getString("level")
                                val actionText = scoreData.getString("actionText")

                                if (TextUtils.isEmpty(aiScore) || TextUtils.isEmpty(aiScoreLinkUrl)) {
                                    return@forEachIndexed
                                }

                                // The item's data is replaced with a deep copy before editing, so
                                // holders of the old JSON object do not see the change, and the
                                // item is flagged for a forced update.
                                dataItem.data = DeepCloneUtils.deepCopyRecursive(dataItem.data) as JSONObject
                                dataItem.setForceUpdate(true)

                                val jsonObject = dataItem.data?.getJSONObject("data")
                                jsonObject?.put("aiScore", aiScore)
                                // The mode, high-score status and level are appended with "&",
                                // which assumes the link already has a query string.
                                aiScoreLinkUrl += "&modeStatus=${viewModel.modeStatus}"
                                aiScoreLinkUrl += "&highScoreStatus=${viewModel.highScoreStatus}"
                                aiScoreLinkUrl += "&level=$aiScoreLevel"
                                jsonObject?.put("aiScoreLinkUrl", aiScoreLinkUrl)
                                jsonObject?.put("aiScoreLevel", aiScoreLevel)
                                jsonObject?.put("aiScoreActionText", actionText)
                                jsonObject?.put("aiScorePosition", index)
                                // The adapter position is the data index + 1 because of the blank
                                // header; for example, data index 4 is refreshed at position 5,
                                // while aiScorePosition and the tracking keep the data index 4.
                                adapter.notifyItemChanged(index + 1, null)
                                AISearchTrackUtils.trackAIScore(
                                    parentViewModel.pageLifecycleId,
                                    parentViewModel.keyWords,
                                    offerId,
                                    index,
                                    aiScore,
                                    aiScoreLevel,
                                    viewModel.modeStatus,
                                    viewModel.highScoreStatus
                                )
                            }
                        }
                    Logger.d("ScoreAppend", "success...size = ${adapter.getData().size}")
                }

        viewModel.spmb
                .observe(
                    getViewLifecycleOwner()
                ) { cnt: String -> spmCnt = cnt }
        viewModel.traceId
                .observe(
                    getViewLifecycleOwner()
                ) { id: String -> traceId = id }
        // When refreshing ends, the drag-to-refresh animation is completed.
        viewModel.isRefreshing
                .observe(
                    getViewLifecycleOwner()
                ) { loading: Boolean ->
                    if (!loading) {
                        dragToRefreshFeature.onDragRefreshComplete()
                    }
                }
        // On the last page, pull-up paging is disabled and the end footer is added; the footer is
        // inflated once.
        viewModel.noMoreData
                .observe(getViewLifecycleOwner()) { isNoMoreData: Boolean ->
                    if (isNoMoreData) {
                        dragToRefreshFeature.enableNegativeDrag(false)
                        if (mFooterView == null) {
                            mFooterView = View.inflate(
                                requireContext(),
                                R.layout.cybertron_recyclerview_footer_layout,
                                null
                            )
                        }
                        recyclerView.addFooterView(mFooterView)
                    }
                }

        // Only "net_error" and "empty_error" are handled. Either one stops paging and shows the
        // error footer with the image and text for that case; removing the footer before adding it
        // keeps a single copy in the list.
        viewModel.errorState
                .observe(getViewLifecycleOwner()) {
                    if (it != "net_error" && it != "empty_error") return@observe
                    dragToRefreshFeature.enableNegativeDrag(false)
                    if (mErrorView == null) {
                        mErrorView = AISearchErrorView(requireContext())
                        val linearLayoutParams = mErrorView?.errorImage?.layoutParams as LinearLayout.LayoutParams
                        linearLayoutParams.topMargin = DpConstants.getErrorTopMargin()
                        mErrorView?.toggleBtnViewVisibility(false)
                    }
                    if (it == "empty_error") {
                        mErrorView?.setErrorImage(R.drawable.ai_search_image_empty_offer)
                        mErrorView?.setContentText("暂无相关商品")
                    } else {
                        mErrorView?.setErrorImage(R.drawable.ai_search_image_error)
                        mErrorView?.setContentText("系统开小差了")
                    }
                    recyclerView.removeFooterView(mErrorView)
                    recyclerView.addFooterView(mErrorView)

                }

        // The first page load is held back until the observer reports the UI ready, and exposure
        // tracking is reset at the same time.
        mInteractiveObserver = InteractiveObserver(getViewLifecycleOwner())
        mInteractiveObserver.whenUiReady {
            viewModel.loadData(true)
            ViewExposureTracker.resetExposure()
        }
    }

    override fun scrollToTop() {
    }

    override fun changeTheme(themeData: JSONObject?) {
        Logger.d(TAG, "changeTheme: headerview height = " + headerView.height)
    }

    /**
     * Sent on the default bus; scrolls to the top in the same way as a tab click.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: BackToTopEvent?) {
        backToTopAction()
    }

    /**
     * Registers on both buses before any view exists; onDestroy unregisters from both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dragToRefreshEventBus.register(this)
        EventBus.getDefault().register(this)
    }

    override fun getTabCode(): String {
        return tabCode ?: ""
    }

    companion object {
        private const val VERTICAL_PRODUCT_FLAG: String = "verticalProductFlag"
        private const val URL_KEY: String = "URL"
        private const val TAB_CODE: String = "tabCode"
        /**
         * FAST and FALSE are compared against the score-mode fields "mode" and "hitCache".
         */
        private const val FAST = "fast"
        private const val FALSE = "false"

        @JvmStatic
        fun newInstance(url: String?, tabCode: String, verticalProductFlag: String): AISearchResultFragment {
            val fragment = AISearchResultFragment()
            val bundle = Bundle()
            bundle.putString(URL_KEY, url)
            bundle.putString(TAB_CODE, tabCode)
            bundle.putString(VERTICAL_PRODUCT_FLAG, verticalProductFlag)
            fragment.setArguments(bundle)
            fragment.creationTimestamp =
                System.currentTimeMillis()
            return fragment
        }
    }

    /**
     * Each fragment instance gets its own Cyber context, which onDestroy releases.
     */
    init {
        TAG = "AISearchFragment"
        cyberContext = CyberContext("search")
    }
}
