/*
 * Shows image-search results in a bottom-sheet dialog, with a header list of template components
 * placed over a staggered grid. The header and grid are set as scroll partners, and the grid's
 * first header is a blank spacer sized to the header's measured height so results start below it.
 * All data comes from an activity-scoped HalfSimilarViewModel, whose LiveData observers
 * (registered in onViewCreated) replace or append grid items, download "dinamic" templates, toggle
 * the loading view and footer, and update page tracking. Load-more drags reach onEvent through a
 * private EventBus attached to the grid's drag-to-refresh feature. onStart sizes and styles the
 * sheet after onViewCreated has fetched the view model, and dismissing the sheet finishes the host
 * activity.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.divine_imagesearch.brivitia.view.ISearchListView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.OnSearchListSheetStateChangeListener
import com.alibaba.wireless.divine_imagesearch.brivitia.view.QuickSearchListView
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ExposeLifecycleObserver2
import com.alibaba.wireless.divine_imagesearch.brivitia.view.recycler.QSimilarPartnerRecyclerView
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.NetworkStatusUtils
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.belvoza.TemplateAdapter
import com.alibaba.wireless.divine_imagesearch.brivitia.view.decoration.QSimilarGridItemDecoration as ProductItemDecoration
import app.searchlist.HostContext
import logging.AppLog
import app.viewcache.ViewPool
import imagesearch.viewmodel.ComponentListState

class HalfSimilarFragment : BottomSheetDialogFragment(), ISearchListView {
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * One context shared by the grid's ListAdapter, the header's TemplateAdapter and both template
     * downloads; released in onDestroy.
     */
    private val cyberContext: CyberContext = CyberContext("search")
    private lateinit var recyclerView: QSimilarPartnerRecyclerView
    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    private lateinit var headerView: QuickSearchListView
    /**
     * Spacer added as the grid's header; its height is set to headerView's height so the first
     * results are not covered by the header.
     */
    private lateinit var mBlankHeaderView: View
    /**
     * Created in onViewCreated; once it has applied a new height it removes itself from the tree
     * observer.
     */
    private var mHeaderLayoutHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last height applied to the spacer; layout passes that change the header height by 5px or
     * less are ignored.
     */
    private var mBlankHeaderHeight = 0
    private lateinit var dragToRefreshFeature: DragToRefreshFeature
    /**
     * Inflated only the first time the list reports no more data, then reused for later add and
     * remove calls.
     */
    private var mFooterView: View? = null

    private lateinit var componentAdapter: TemplateAdapter
    private lateinit var halfViewModel: HalfSimilarViewModel
    private lateinit var itemDecoration: ProductItemDecoration


    // 下拉刷新事件总线
    private val dragToRefreshEventBus = EventBus()

    private fun backToTopAction() {
        recyclerView.backToTop()
    }


    /**
     * The non-null cast requires the grid to carry a DragToRefreshFeature. Attaching the private
     * bus routes its events to onEvent, because onCreate registered this fragment on that bus.
     * Must run after recyclerView is assigned.
     */
    private fun initRecyclerView() {
        dragToRefreshFeature =
            recyclerView.findFeature(DragToRefreshFeature::class.java) as DragToRefreshFeature
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus)
    }

    /**
     * Links both directions so the header and the grid can coordinate scrolling; called on every
     * onStart.
     */
    private fun onBindAppBarWithRecyclerView() {

        recyclerView.setPartner(headerView)
        headerView.setPartner(recyclerView)
    }

    /**
     * Screenshot mode locks dragging and peeks at 53% of screen height (2000px gives 1060px);
     * otherwise the sheet opens fully expanded. Called from onStart after the sheet container is
     * sized.
     */
    private fun setupBehavior(dialog: BottomSheetDialog) {
        bottomSheetBehavior = dialog.behavior
        // Dragging the sheet is disabled in screenshot mode.
        bottomSheetBehavior.isDraggable = !halfViewModel.isScreenshotMode()
        if(halfViewModel.isScreenshotMode()) {
            bottomSheetBehavior.peekHeight = (DisplayMetrics.getheightPixels(resources.displayMetrics) * 0.53).toInt()
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The private bus is registered unconditionally, and the default bus only when not already
     * registered, so repeated creation does not register twice; onDestroy reverses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dragToRefreshEventBus.register(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Starts with WRAP_CONTENT height until the header layout listener sets a concrete value.
        mBlankHeaderView = View(requireContext())
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mBlankHeaderView.layoutParams = params;
        val view = inflater.inflate(R.layout.half_bottom_sheet_layout, container, false)

        coordinatorLayout = view.findViewById(R.id.half_coordinator_layout)

        recyclerView = view.findViewById(R.id.half_quick_recyclerView)
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager = layoutManager
        // No item animator, so full replacements and range inserts appear without animation.
        recyclerView.itemAnimator = null
        recyclerView.tag = "recycler"
        // Kept in a field so the extraInfo observer can update it later.
        itemDecoration = ProductItemDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        // Shared by both adapters, so header and grid components get the same host.
        val context = HostContext(requireContext(), this)
        cyberContext.lifecycle.viewLifecycle.registerObserver(ExposeLifecycleObserver2(cyberContext));

        adapter = ListAdapter(
            "search", context,cyberContext
        )
        recyclerView.adapter = adapter
        // Added after the adapter is set, so the spacer always sits above every result.
        recyclerView.addHeaderView(mBlankHeaderView)

        initRecyclerView()


        headerView = view.findViewById(R.id.half_quick_image_search_list_head_view)
        // Starts empty; the getComponentList observer fills it.
        componentAdapter = TemplateAdapter(context,cyberContext, listOf())
        headerView.setAdapter(componentAdapter)
        sheetCardBackground = view.findViewById(R.id.sheet_card_background)
        return view
    }

    /**
     * Attaches the height listener to the header's tree observer; posted 10ms after each
     * component-list update so the next layout pass resizes the spacer.
     */
    private fun addHeaderLayoutListener(halfSimilarFragment: HalfSimilarFragment) {
        halfSimilarFragment.headerView.viewTreeObserver?.addOnGlobalLayoutListener(
            halfSimilarFragment.mHeaderLayoutHeightListener
        )
    }

    /**
     * Unregisters from both buses, hands the coordinator layout to ViewPool and releases the cyber
     * context.
     */
    override fun onDestroy() {
        super.onDestroy()
        dragToRefreshEventBus.unregister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        coordinatorLayout?.let { ViewPool.getInstance().release(it, false) }
        cyberContext.release()
    }

    /**
     * Closing the sheet also closes its host activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    /**
     * Delivered on the main thread; only LOAD_MORE is acted on, and every other action is logged
     * and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        AppLog.logDebug("HalfSimilarFragment", "onEvent: $event")
        // 加载更多事件处理
        when (event.action) {
            DragToRefreshFeatureEvent.Action.LOAD_MORE -> {
                halfViewModel.loadMore()
            }

            else -> {}
        }
    }

    /**
     * Each start rebinds the partners, then finds the material sheet container to size and style
     * it. In normal mode it is 90% of screen height (2000px gives 1800px); in screenshot mode it
     * fills the parent.
     */
    override fun onStart() {
        super.onStart()
        onBindAppBarWithRecyclerView()
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val screenHeight = DisplayMetrics.getheightPixels(resources.displayMetrics)
                val desiredHeight = when {
                    halfViewModel.isScreenshotMode() -> ViewGroup.LayoutParams.MATCH_PARENT // 截图模式占满屏幕
                    else -> (screenHeight * 0.9).toInt()
                }
                // The height is applied only when the container already has layout params.
                sheet.layoutParams?.let { params ->
                    params.height = desiredHeight
                    sheet.layoutParams = params
                }
                //半屏样式
                sheet.background = ContextCompat.getDrawable(requireContext(),R.drawable.bg_rounded_dialog_background);

                //截图样式
                if(halfViewModel.isScreenshotMode()){
                    // In screenshot mode the rounded drawable set above is replaced by white and
                    // clipped instead.
                    sheet.setBackgroundColor(Color.WHITE) // 纯白色背景
                    // At density 3 the radius is 24px.
                    val radius = 8f * resources.displayMetrics.density // 8dp 圆角
                    sheet.outlineProvider = RoundedOutlineProvider(radius)
                    sheet.clipToOutline = true // 启用裁剪
                }
                setupBehavior(bottomSheetDialog)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the same instance is shared with the host; onStart depends on
        // this having run.
        halfViewModel = ViewModelProviders.of(requireActivity(), null)[HalfSimilarViewModel::class.java]

        // In screenshot mode the Lottie view is hidden and the stub's inflated view becomes
        // loadingView. Otherwise the Lottie view plays from the remote JSON and is itself
        // loadingView.
        loadingView = view.findViewById<SafeLottieAnimationView>(R.id.half_loading_view).run {
             if(halfViewModel.isScreenshotMode()){
               this.visibility = View.GONE
               view.findViewById<ViewStub>(R.id.half_screenshot_loading_stub).inflate()

            }else{
               this.setAnimationFromUrl(
                    "https://assets.example/ani-assets/dc10099e304323e2361830b2a695a339/0.0.1/lottie.json"
                )
                playAnimation()
                this
            }
        }

        // When the header height differs from the last applied one by more than 5px, the spacer
        // and the background card take the new height. For example, a 300px header against 0 gives
        // a 300px spacer and a card shifted 300px down, after which the listener removes itself.
        mHeaderLayoutHeightListener = ViewTreeObserver.OnGlobalLayoutListener {
            val offset = headerView.height
            if (mBlankHeaderView.layoutParams != null
                && Math.abs(offset - mBlankHeaderHeight) > 5
            ) {
                val layoutParams: ViewGroup.LayoutParams? = mBlankHeaderView.layoutParams
                mBlankHeaderHeight = offset
                layoutParams!!.height = offset
                mBlankHeaderView.layoutParams = layoutParams
                sheetCardBackground.translationY = offset.toFloat()
                headerView.viewTreeObserver
                    ?.removeOnGlobalLayoutListener(mHeaderLayoutHeightListener)
            } else {
                AppLog.logDebug("HalfSimilarFragment", "mBlankHeaderView layout_params is null")
            }
        }

        // Each component list update downloads its "dinamic" templates into the header adapter and
        // sets the items. When any such template exists, the header also gets the height listener;
        // the delayed call then re-attaches the listener so a new header height resizes the
        // spacer.
        halfViewModel.getComponentList().observe(viewLifecycleOwner) {
            val templateList =
                it.mapNotNull { item -> item.template }.toMutableList()

           ComponentRenderer.downloadTemplate(
                cyberContext, templateList.filter { tempItem -> tempItem.renderType == "dinamic" }
                    .toSet(), componentAdapter
            );

            componentAdapter.setItems(it)

            if(templateList.filter { tempItem -> tempItem.renderType == "dinamic" }.isNotEmpty()){
                headerView.setHeadHeightListener(mHeaderLayoutHeightListener)
            }
            headerView.postDelayed({ addHeaderLayoutListener(this) }, 10)
        }

        // Only the templates of this batch's components are downloaded, and only after the grid
        // data has been updated.
        halfViewModel.resultState.observe(viewLifecycleOwner) {
            val templateList =
                it.components
                    .mapNotNull { item -> item.template }

            val list = it.components
            // Refreshed and Loaded reset the list and scroll to top; any other state appends,
            // notifying only the inserted range starting at the old size.
            when (it) {
                is ComponentListState.Refreshed, is ComponentListState.Loaded -> {
                    backToTopAction()
                    adapter.data.clear()
                    adapter.data.addAll(list)
                    adapter.notifyDataSetChanged()
                    if (it is ComponentListState.Refreshed) {
                    }

                }

                else -> {
                    val preSize = adapter.data.size
                    adapter.data.addAll(list)
                    // With 20 items already shown and 10 arriving, this notifies positions 20 to
                    // 29.
                    adapter.notifyItemRangeInserted(preSize, list.size)
                }
            }

            ComponentRenderer.downloadTemplate(
                cyberContext,
                templateList.filter { tempItem -> tempItem.renderType == "dinamic" }
                    .toSet(),
                adapter
            );

        }

        // When load-more finishes, the drag feature is told to complete, ending its refresh state.
        halfViewModel.loadMoreLoading.observe(viewLifecycleOwner) { loading ->
            if (!loading)
                dragToRefreshFeature.onDragRefreshComplete()
        }

        // The observed value is true when there is no more data: negative drag is disabled and the
        // footer added. False re-enables the drag and removes the footer if one was ever made.
        halfViewModel.hasMoreData.observe(viewLifecycleOwner) { isNoMoreData ->
            if (isNoMoreData) {
                dragToRefreshFeature.enableNegativeDrag(false)
                if (mFooterView == null) {
                    mFooterView = View.inflate(
                        requireContext(),
                        R.layout.quick_image_search_recyclerview_footer_layout,
                        null
                    )
                }
                recyclerView.addFooterView(mFooterView)
            } else {
                dragToRefreshFeature.enableNegativeDrag(true)
                mFooterView?.let {
                    recyclerView.removeFooterView(mFooterView)
                }
            }
        }

        // A null index, or one with no matching region, leaves the selection unchanged.
        halfViewModel.selectedRegionIndex.observe(viewLifecycleOwner) { idx ->
            if (idx != null) {
                halfViewModel.getRegionByIndex(idx)?.let { halfViewModel.selectRegion(it) };
            }
        }
        halfViewModel.errorState.observe(viewLifecycleOwner) {
            if (it) {
                // Shown only when errorState is true; false does nothing.
                Toast.makeText(context, "筛选条件过多 暂无更多商品", Toast.LENGTH_SHORT).show()

            }
        }
        halfViewModel.spmb.observe(viewLifecycleOwner) {
            // toMutableMap copies the view model's map, so the added keys stay local; the "from"
            // key marks screenshot versus normal entry.
            val params = halfViewModel.getTrackParams()?.toMutableMap() ?: mutableMapOf()
            params["from"] =  if (halfViewModel.isScreenshotMode()) "in_app_screenshot" else "zuHuo"

            val netType = NetworkStatusUtils.getNetworkType()
            params["networkType"] = netType

            val spmCDPosition = it
            // Registers the observed spm value for the page before the page properties are pushed
            // to the activity.
            SpmDataCenter.getInstance()
                .addSpm("Page_QSimilar", spmCDPosition, "custom", "page")
            DataTrack.getInstance().updatePageProperty(requireActivity(), params)
        }

        halfViewModel.extraInfo.observe(viewLifecycleOwner) {
            itemDecoration.update(it)
        }

        halfViewModel.loadingState.observe(viewLifecycleOwner) {
            // Only an exact true shows the loading view; false or null hides it.
            if (it == true) {
                loadingView.visibility = View.VISIBLE
            } else {
                loadingView.visibility = View.GONE
            }
        }
    }


    override fun scrollToTop() {

    }

    /**
     * Holds either the Lottie view or the inflated screenshot stub, as chosen in onViewCreated.
     */
    private lateinit var loadingView: View;
    private lateinit var adapter: ListAdapter

    /**
     * Assigned in setupBehavior from the dialog.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Moved down by the header height in the layout listener.
     */
    private lateinit var sheetCardBackground: ImageView

    override fun removeSearchListViewStateListener(listener: OnSearchListSheetStateChangeListener) {
    }

    override fun addSearchListViewStateChangeListener(listener: OnSearchListSheetStateChangeListener) {
    }
}
