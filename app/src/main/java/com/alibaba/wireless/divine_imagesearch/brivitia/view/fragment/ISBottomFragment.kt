/*
 * Shows image-search results in a draggable bottom sheet: a header list of components sits above a
 * staggered grid of result cards. It watches the activity's QViewModel and SimilarSearchViewModel,
 * puts their components into the two adapters, and starts downloads for templates whose render
 * type is "dinamic". A blank first row in the grid is kept as tall as the header so the cards
 * start below it, and a card background follows the scroll. Pulling up past the end publishes a
 * load-more event, which is handed back to the view model. The order matters: onCreateView builds
 * the views, onViewCreated attaches the observers and onStart pairs the header with the grid.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.ali.alihadeviceevaluator.AliHardware
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.divine_imagesearch.brivitia.exp.QISearchExpConfig
import com.alibaba.wireless.divine_imagesearch.brivitia.monitor.QImageSearchSLSMonitor
import com.alibaba.wireless.divine_imagesearch.brivitia.common.InteractiveObserver
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.RequestParamProvider
import com.alibaba.wireless.divine_imagesearch.brivitia.view.ISearchListView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.OnSearchListSheetStateChangeListener
import com.alibaba.wireless.divine_imagesearch.brivitia.view.QuickSearchListView
import app.searchlist.HostContext
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.QuickComponentAdapter
import com.alibaba.wireless.divine_imagesearch.brivitia.view.decoration.QSimilarGridItemDecoration
import com.alibaba.wireless.divine_imagesearch.brivitia.view.recycler.QSimilarPartnerRecyclerView
import com.alibaba.wireless.divine_imagesearch.brivitia.viewmodel.QViewModel
import imagesearch.viewmodel.ComponentListState
import imagesearch.viewmodel.SimilarSearchViewModel
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.finger.SwipeDirectionService
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AliNetworkUtils
import com.alibaba.wireless.util.DisplayUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import kotlin.math.max

/**
 * Serves as the page's ISearchListView: other code can scroll the grid to the top and listen for
 * changes in the sheet's state.
 */
class ISBottomFragment : Fragment(), ISearchListView {

    /**
     * Assigned in setupBehavior during onCreateView, so it can be used from onCreateView onward.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var dragToRefreshFeature: DragToRefreshFeature
    private lateinit var recyclerView: QSimilarPartnerRecyclerView
    private lateinit var adapter: ListAdapter
    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    private lateinit var itemDecoration: QSimilarGridItemDecoration
    private lateinit var headerView: QuickSearchListView
    private lateinit var bottomSheetBackground: ImageView
    private lateinit var sheetCardBackground: ImageView
    private lateinit var backTopBtn: View
    private lateinit var aboutUsBtn: View
    /**
     * First header row of the grid; its height is set to the header view's measured height, which
     * pushes the first card below the header.
     */
    private lateinit var mBlankHeaderView: View
    /**
     * Inflated once, the first time the list reports no more data, and reused each time that state
     * returns.
     */
    private var mFooterView: View? = null

    private lateinit var componentAdapter: QuickComponentAdapter

    /**
     * Shared by the grid adapter and the header component adapter, and used as the context for
     * every template download.
     */
    private val cyberContext = CyberContext("search")
    private val mWindowInsetListener: WindowInsetChangeListener = WindowInsetChangeListener()
    private var mHeaderLayoutHeightListener: OnGlobalLayoutListener? = null

    /**
     * Private bus given to the grid's DragToRefreshFeature, so its load-more events reach onEvent
     * without going through the default bus.
     */
    private var dragToRefreshEventBus: EventBus = EventBus()
    private lateinit var mInteractiveObserver: InteractiveObserver

    private val bottomSheetStateListeners = ArrayList<OnSearchListSheetStateChangeListener>()
    /**
     * Last header height applied to the blank row, starting at 0; getTotalScrolledY and the scroll
     * listener read it as the height of position 0.
     */
    private var mBlankHeaderHeight = 0

    private var coordinatorLayout: CoordinatorLayout? = null

    private lateinit var bottomSheet: View

    /**
     * Upper limit passed to smoothScrollToTop when computing how fast the scroll runs.
     */
    private val SCROLL_ANIM_DURATION: Long = 350
    /**
     * Scroll distance in pixels above which scrollToTop jumps to the top with no animation.
     */
    private val ANIM_SCROLL_MAX_DISTANCE: Int = 12880
    private lateinit var quickViewModel: QViewModel
    // The page's results: QSimilarActivity loads them into its SimilarSearchViewModel.
    private lateinit var similarViewModel: SimilarSearchViewModel
    /**
     * Reuses a cached root view from ViewCacheManager when one is there, else inflates one. It
     * then sets up the sheet, the grid and the header and wires the two buttons. The coordinator
     * layout found here is handed back to the cache in onDestroy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()
        mBlankHeaderView = View(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mBlankHeaderView.layoutParams = layoutParams
        val reuseView =
            ViewCacheManager.getInstance().getView(R.layout.fragment_custom_bottom_sheet)
        val rootView = reuseView
            ?: inflater.inflate(R.layout.fragment_custom_bottom_sheet, container, false)
        coordinatorLayout =
            rootView.findViewById<View>(R.id.coordinator_layout) as CoordinatorLayout
        bottomSheet = rootView.findViewById<View>(R.id.bottom_sheet)
        // Has to run after bottomSheet is found, because BottomSheetBehavior.from reads the
        // behavior from that view.
        setupBehavior()
        recyclerView = rootView.findViewById(R.id.quick_recyclerView)
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager = layoutManager
        // Clearing the item animator stops the change animations that notifyDataSetChanged would
        // otherwise play each time the list is refreshed.
        recyclerView.itemAnimator = null
        recyclerView.tag = "recycler"
        itemDecoration = QSimilarGridItemDecoration()
        recyclerView.addItemDecoration(itemDecoration)
        val renderContext = HostContext(requireContext(), this)
        // Exposure tracking is tied to the view lifecycle of the shared context, so it covers the
        // cards and the header components alike.
        cyberContext.lifecycle.viewLifecycle.registerObserver(
            ISExposeLifecycleObserver(cyberContext)
        )
        adapter = ListAdapter("search", renderContext, cyberContext)
        recyclerView.adapter = adapter
        // Added before any data arrives, so the blank row is always position 0 and real cards
        // start at position 1.
        recyclerView.addHeaderView(mBlankHeaderView)
        initRecyclerView()
        headerView = rootView.findViewById(
            R.id.quick_image_search_list_head_view
        )

        componentAdapter = QuickComponentAdapter(renderContext, cyberContext, listOf())
        headerView.setAdapter(componentAdapter)
        bottomSheetBackground =
            rootView.findViewById<ImageView>(R.id.bottom_sheet_background)
        sheetCardBackground =
            rootView.findViewById<ImageView>(R.id.sheet_card_background)
        backTopBtn = rootView.findViewById(R.id.btn_back_to_top)
        aboutUsBtn = rootView.findViewById(R.id.btn_about_us)
        // Opens the quiz page whose URL comes from ImageWholeLineOptExp, then logs a click with an
        // empty argument map.
        aboutUsBtn.setOnClickListener {
            Nav.from(this@ISBottomFragment.context).to(Uri.parse(ImageWholeLineOptExp.getImageSearchResultBottomQuizUrl()))
            val args: MutableMap<String, String> = HashMap()
            DataTrack.getInstance().viewClick("", "similar_result_bottom_quiz_click", args)
        }

        backTopBtn.setOnClickListener { scrollToTop() }
        return rootView

    }


    /**
     * Registers with the private drag-to-refresh bus and with the default bus. The isRegistered
     * check keeps the default bus from registering this fragment twice. Both registrations are
     * undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.dragToRefreshEventBus.register(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Attaches the shared swipe-direction detector for the "dxImageSearch" scene as an item touch
     * listener, so it sees touches on the grid before the grid handles them.
     */
    private fun setupSwipeDetector(context: Context, recyclerView: RecyclerView) {
        val swipeDirectionService = ServiceManager.get<SwipeDirectionService>(
            SwipeDirectionService::class.java
        )
        val detector = swipeDirectionService.getSwipeDirectionDetector(
            context,
            "dxImageSearch",
        )
        recyclerView.addOnItemTouchListener(detector)
    }

    /**
     * Starts collapsed with a peek height of half the screen. The expanded sheet stops at the
     * status bar's height. Because isFitToContents is false, the expanded state uses that offset
     * and not the height of the content. The callback is added after the first state is set, so
     * setting that state does not call it.
     */
    private fun setupBehavior() {
        val bottomSheetBehavior =
            BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.isDraggable = true

        bottomSheetBehavior.peekHeight = (DisplayUtil.getScreenHeight() * 0.5).toInt()
        bottomSheetBehavior.setExpandedOffset(DisplayUtil.getStatusBarHeight())
        bottomSheetBehavior.isFitToContents = false
        this.bottomSheetBehavior = bottomSheetBehavior
        bottomSheetBehavior.addBottomSheetCallback(ImageSearchBottomSheetCallback())
    }

    /**
     * Pairing runs on every start, after onCreateView has assigned both views.
     */
    override fun onStart() {
        super.onStart()
        onBindAppBarWithRecyclerView()
    }

    /**
     * Undoes the event-bus registrations from onCreate. It also detaches the window listener and
     * hands the coordinator layout back to ViewCacheManager so it can be reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        dragToRefreshEventBus.unregister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // remove the inset listener added in onViewCreated
        activity?.window?.decorView?.let {
            val viewTreeObserver = it.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(mWindowInsetListener)
            }
        }

        if (coordinatorLayout != null) {
            ViewCacheManager.getInstance().releaseView(coordinatorLayout, false)
        }
    }

    /**
     * Both view models come from the activity, so their data is shared with the activity and with
     * any other fragment in it. Every observer is bound to viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(mWindowInsetListener)

        quickViewModel = ViewModelProviders.of(requireActivity()).get(QViewModel::class.java)
        similarViewModel = ViewModelProviders.of(requireActivity()).get(SimilarSearchViewModel::class.java)

        // Copies the header's height into the blank row and moves the card background down by the
        // same amount. A change of 5 px or less is ignored: a height of 300 against a stored 303
        // returns early. After one real change the listener removes itself.
        mHeaderLayoutHeightListener = OnGlobalLayoutListener {
            val height = headerView.height
            Log.d(
                "ChildFragment",
                "headerView height = $height"
            )
            if (mBlankHeaderView.layoutParams == null || Math.abs(height - mBlankHeaderHeight) <= 5) {
                Log.d(
                    "ChildFragment",
                    "mBlankHeaderView layout_params is null"
                )
                return@OnGlobalLayoutListener
            }

            val layoutParams = mBlankHeaderView.layoutParams
            mBlankHeaderHeight = height
            layoutParams.height = height
            mBlankHeaderView.layoutParams = layoutParams
            sheetCardBackground.translationY = height.toFloat()

            val viewTreeObserver = headerView.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(mHeaderLayoutHeightListener)
            }
        }


        // Header data: the non-null "dinamic" templates are downloaded into componentAdapter and
        // the list is swapped in. When there is at least one such template, the header is given
        // the height listener. In every case the listener is attached 20 ms later, so the new
        // layout can be measured.
        similarViewModel.components.observe(viewLifecycleOwner) {
            val pairs = it.map { component -> component.template }.filter { template -> template?.renderType == "dinamic" }
            ComponentRenderer.downloadTemplate(
                cyberContext,
                pairs.filter { it != null }.toSet() as Set<Template>,
                componentAdapter!!
            )
            componentAdapter!!.updateData(it)
            if (pairs.isNotEmpty()) {
                headerView.setHeadHeightListener(mHeaderLayoutHeightListener)
            }
            headerView.postDelayed({
                val viewTreeObserver = headerView.viewTreeObserver
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(mHeaderLayoutHeightListener)
                }
            }, 20)
        }
        // Grid data: each non-null "dinamic" template is collected once in a set. The download
        // starts only after the adapter has its new rows.
        similarViewModel.listState.observe(viewLifecycleOwner) {
            val downloadTemplates = HashSet<Template?>()
            val data = it!!.components
            data.forEach{
                val template = it.template
                if (template != null && template.renderType == "dinamic") {
                    downloadTemplates.add(template)
                }
            }

            // Refreshed and Loaded replace the whole list and reset the scroll position. LoadMore
            // appends, and the insert range starts at the old size so existing rows are not
            // rebound.
            if (it !is ComponentListState.LoadMore) {
                // 列表刷新 上划到顶部
                backToTopAction()
                adapter.data.clear()
                adapter.data.addAll(data)
                adapter.notifyDataSetChanged()
                // Only Refreshed expands the sheet. Posting it lets the new rows lay out first.
                if (it is ComponentListState.Refreshed) {
                    bottomSheet.post {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }
            } else {
                val positionStart = adapter.data.size
                adapter.data.addAll(data)
                // 列表追加
                adapter.notifyItemRangeInserted(positionStart, data.size)
            }
            ComponentRenderer.downloadTemplate(
                cyberContext,
                downloadTemplates.filterNotNull().toSet(),
                adapter
            )

        }

        // Ends the drag-to-refresh loading indicator as soon as loading more becomes false.
        quickViewModel.isLoadingMore.observe(viewLifecycleOwner) {
            if (!it) {
                dragToRefreshFeature.onDragRefreshComplete()
            }
        }

        quickViewModel.isNoMoreData.observe(viewLifecycleOwner) {
            dragToRefreshFeature.enableNegativeDrag(!it)
            if (it) {
                if (mFooterView == null) {
                    mFooterView = View.inflate(
                        requireContext(),
                        R.layout.quick_image_search_recyclerview_footer_layout,
                        null
                    )
                }
                // Loading more by negative drag is turned off here, and turned back on when
                // no-more-data becomes false.
                recyclerView.addFooterView(mFooterView)
            } else if (mFooterView != null) {
                recyclerView.removeFooterView(mFooterView)
            }
        }
        // Shows a short toast only when the flag is true; false does nothing.
        quickViewModel.isRefreshFailed.observe(viewLifecycleOwner) {
            if (it) {
                Toast.makeText(this@ISBottomFragment.context, "筛选条件过多 暂无更多商品", Toast.LENGTH_SHORT)
                    .show()
            }
        }


        // The callback runs when the page becomes interactive. It reads the 'from' value from the
        // request parameters in the activity's intent, ends the SLS monitor stage under that
        // value, and asks for the new search experiment state.
        mInteractiveObserver = InteractiveObserver(viewLifecycleOwner)
        mInteractiveObserver.doWhenInteractive {
            // 获取Intent中的对象
            val param =
                RequestParamProvider().getRequestParam(requireActivity().intent)

            QImageSearchSLSMonitor.trackStageEnd(param.paramsModel?.from.toString())

            QISearchExpConfig.requestNewSearchExpState()
        }

        // Each new spm-cnt value is registered for Page_QSimilar, and the page properties are
        // rebuilt from the intent. A null params model gives the string "null" for each field,
        // because toString is called on a nullable value.
        quickViewModel.spmCnt.observe(viewLifecycleOwner){
            val param =
                RequestParamProvider().getRequestParam(requireActivity().intent)
            val pageParams = mutableMapOf<String, String>().apply {
                put("from", param.paramsModel?.from.toString())
                put("imageRule", param.paramsModel?.imageRule.toString())
                put("imageRuleQuality", param.paramsModel?.imageRuleQuality.toString())
                put("networkType", AliNetworkUtils.getNetWork())
            }
            SpmDataCenter.getInstance().addSpm("Page_QSimilar", it, "custom", "page")
            DataTrack.getInstance().updatePageProperty(
                requireActivity(),
                pageParams
            )
        }

        // The item decoration gets each new page-extra value, so card spacing follows the server
        // data.
        quickViewModel.pageExtraInfo.observe(viewLifecycleOwner) {
            itemDecoration.update(it)
        }
        // The blurred background is set up only when AliHardware reports a device level below 2.
        // On other devices the background image is never set.
        if (AliHardware.getDeviceLevel() < 2) {
            quickViewModel.bitmapSource.observe(viewLifecycleOwner) { sourceBitmap ->
                sourceBitmap?.let {
                    // Blurs with radius 25. Picking the scale type is posted so that the view has
                    // its measured size when the ratios are compared.
                    ImageToolUtil.gaussianBlurBackground(it, 25f) { processedBitmap ->
                        bottomSheetBackground.setImageBitmap(processedBitmap)
                        bottomSheetBackground.post { updateBackgroundScaleType() }
                    }
                }
            }
        }
    }

    /**
     * 获取背景图原始比例
     */
    private fun updateBackgroundScaleType() {
        val drawable = bottomSheetBackground.drawable ?: return
        val bgAspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        val phoneAspectRatio =
            bottomSheetBackground.width.toFloat() / bottomSheetBackground.height
        if (bgAspectRatio > phoneAspectRatio) {
            bottomSheetBackground.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            bottomSheetBackground.scaleType = ImageView.ScaleType.FIT_XY
        }
    }


    /**
     * The feature is found on the grid and given the private bus, so its LOAD_MORE events come to
     * onEvent.
     */
    private fun initRecyclerView() {
        dragToRefreshFeature =
            recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus)


        recyclerView.addOnScrollListener(RecyclerViewScrollListener())
        setupSwipeDetector(requireContext(), recyclerView)
    }

    /**
     * The casts assume the header view is a HeaderLayout and the grid is a
     * HeaderLayout.AppBarPartner. Each is then set as the other's partner, so the two can
     * coordinate their scrolling.
     */
    private fun onBindAppBarWithRecyclerView() {
        // 绑定AppBarLayout和RecyclerView
        recyclerView.setPartner(headerView as HeaderLayout)
        headerView.setPartner(recyclerView as HeaderLayout.AppBarPartner)
    }

    /**
     * Called on the main thread for events from either bus. Only LOAD_MORE asks the view model for
     * the next page; any other action is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        Log.d("ISBottomFragment", "onEvent: $event")
        if (event.action == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            similarViewModel.loadMore()
        }
    }

    private fun backToTopAction() {
        recyclerView.backToTop()
    }

    override fun scrollToTop() {
        smoothScrollToTop(recyclerView, SCROLL_ANIM_DURATION)
    }

    override fun addSearchListViewStateChangeListener(listener: OnSearchListSheetStateChangeListener) {
        bottomSheetStateListeners.add(listener)
    }

    override fun removeSearchListViewStateListener(listener: OnSearchListSheetStateChangeListener) {
        bottomSheetStateListeners.remove(listener)
    }

    /**
     * Estimates how far the grid has scrolled, using the first visible position of the first span.
     * Position 0 counts as the blank header's height, and every other earlier row counts as the
     * height of the first visible view. Example: first visible position 3 with top -40, height
     * 300, header 200 gives 40 + 200 + 300 + 300 = 840. Position 0 gives just -top. It returns 0
     * when that view is not laid out.
     */
    fun getTotalScrolledY(layoutManager: NestedStaggeredGridLayoutManager): Int {
        val visiblePositions = layoutManager.findFirstVisibleItemPositions(null)
        val firstVisiblePosition = visiblePositions[0]
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition)
        if (firstVisibleView == null) {
            Log.d("childFragment", "find no visible view")
            return 0
        }
        val itemHeight = firstVisibleView.height
        // 位置0是空白头部，按头部高度计算
        val headerHeight = mBlankHeaderHeight
        var offset = -firstVisibleView.top
        for (i in 0..<firstVisiblePosition) {
            if (i == 0) {
                offset += headerHeight
            } else {
                offset += itemHeight
            }
        }
        return offset
    }

    /**
     * Any other layout manager falls back to smoothScrollToPosition. With the grid's manager, a
     * distance over ANIM_SCROLL_MAX_DISTANCE jumps to the top. Otherwise the distance sets the
     * time value passed to the scroller. At 500 dpi the divisor is 20, so 1000 px gives min(350,
     * 50) = 50 and a value of 20; 10000 px gives min(350, 500) = 350 and a value of about 28.6.
     */
    private fun smoothScrollToTop(target: RecyclerView, animDurationLimit: Long) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is NestedStaggeredGridLayoutManager) {
            target.smoothScrollToPosition(0)
            return
        }
        val scrollerBottomOffset = getTotalScrolledY(layoutManager).toFloat()
        if (scrollerBottomOffset > ANIM_SCROLL_MAX_DISTANCE) {
            target.scrollToPosition(0)
            return
        }
        /* 根据像素密度计算滑动时长，并以 animDurationLimit 为上限 */
        val speedFactor: Float = Math.min(
            animDurationLimit.toFloat(),
            scrollerBottomOffset / (DisplayUtil.getDensityDpi() / 25)
        )
        val millisecond = scrollerBottomOffset / speedFactor
        val dynamicSpeedLinearSmoothScroller =
            DynamicSpeedLinearSmoothScroller(target.context, millisecond)
        dynamicSpeedLinearSmoothScroller.targetPosition = 0
        layoutManager.startSmoothScroll(dynamicSpeedLinearSmoothScroller)
    }

    /**
     * The blurred background is hidden while the sheet is collapsed, and its alpha follows the
     * slide offset while the sheet moves. Listeners are told about each state change in the order
     * they were added.
     */
    inner class ImageSearchBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBackground.visibility = View.INVISIBLE
            } else {
                bottomSheetBackground.visibility = View.VISIBLE
            }
            for (i in bottomSheetStateListeners) {
                i.onBottomSheetStateChange(newState)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            bottomSheetBackground.alpha = slideOffset
        }
    }


    /**
     * Updates the back-to-top button and the card background as the grid moves.
     */
    inner class RecyclerViewScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
            // Visibility is checked only when scrolling stops. The button shows whenever the
            // estimated offset is above 0.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                backTopBtn.visibility =
                    if (getTotalScrolledY(layoutManager) <= 0) View.INVISIBLE else View.VISIBLE
            }
        }

        /**
         * Keeps the card background's top level with the bottom of the blank header. With a header
         * of 300 and a scroll of 120 it sits at 180; at 400 the value clamps to 0.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val headerHeight = mBlankHeaderHeight
            val offset = headerHeight - getTotalScrolledY(layoutManager)
            sheetCardBackground.translationY = max(0.0, offset.toDouble()).toFloat()
        }
    }

    /**
     * Watches the window's visible area. When its bottom is above 80% of the screen height, as
     * when the soft keyboard shows, the sheet is expanded. On a 2400 px screen the limit is 1920,
     * so a bottom of 1500 expands the sheet. An empty frame is skipped.
     */
    inner class WindowInsetChangeListener : OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
            if (r.isEmpty) {
                return
            }
            Log.d(
                "childFragment",
                "onGlobalLayout: visible window $r"
            )
            if (r.bottom < DisplayUtil.getScreenHeight() * 0.8) {
                Log.d(
                    "childFragment",
                    "onGlobalLayout: expand bottom sheet"
                )
                // Moves the sheet by the gap between its top and the expanded offset, so it is at
                // the expanded position right away. The state is then set to match.
                ViewCompat.offsetTopAndBottom(
                    bottomSheet,
                    bottomSheetBehavior.expandedOffset - bottomSheet.top
                )
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object {
        /**
         * Returns a new fragment whose arguments hold the given tab code under the key "tabCode".
         */
        fun newInstance(tabCode: String): ISBottomFragment {
            val fragment = ISBottomFragment()
            val bundle = Bundle()
            bundle.putString("tabCode", tabCode)
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
