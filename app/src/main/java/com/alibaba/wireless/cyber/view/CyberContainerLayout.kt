/*
 * Hosts a pull-to-refresh frame that wraps a staggered-grid RecyclerView, plus a loading overlay,
 * an error view created on first need, and an optional floating view. A pull or a retry tap calls
 * the page renderer's refresh(). The renderer then reports back through onLoading, onLoadFinished
 * or onLoadError, which switch the overlays and end any running refresh. The refresh header is
 * created on the first touch or when app launch becomes interactive, whichever comes first. The
 * class decides when a pull may start and forwards every pull UI event to an optional outside
 * PtrUIHandler.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.init.interactive.InteractiveCallback
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView
import com.alibaba.wireless.widget.pulltorefresh.PullPosition
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler
import app.cyber.render.RendererRegistry
import app.zip.check.CyberConfig
import cyber.monitor.CyberLogger
import launch.InteractiveLaunchRegistry
import ui.page.PageRenderWrapper
import com.alibaba.wireless.cyber.datatrack.ExposeHelper

open class CyberContainerLayout : FrameLayout, PtrUIHandler, PtrHandler, View.OnClickListener {

    /**
     * Read once from config on first use; it picks which top-of-list check checkCanDoRefresh
     * applies.
     */
    private val unableFixListReachTop: Boolean by lazy { CyberConfig.isUnableFixListReachTop() }

    companion object {

        const val ITEM_MINI_HEIGHT = 1

        /**
         * Sets top padding equal to the floating view's height so list content starts below a
         * pinned view, or 0 without one. It only helps after layout, when the height is known.
         */
        private fun applyFloatingViewPadding(layout: CyberContainerLayout) {
            layout.ptrFrameLayout.setPadding(0, layout.floatingView?.height ?: 0, 0, 0)
        }
    }

    internal lateinit var ptrFrameLayout: PtrFrameLayout
    private lateinit var loadingView: View

    internal val containerInflater: LayoutInflater = CyberLayoutInflater(context)

    /**
     * Kept as the Lazy object itself so callers can test isInitialized() and hide the view without
     * creating it. On first access it builds the view hidden, wires the retry button to onClick
     * and adds it as the topmost child.
     */
    private val errorViewDelegate = lazy {
        CyberErrorView(context).fill(containerInflater)
                .apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    visibility = View.GONE
                    findViewById<View>(R.id.btn_retry).setOnClickListener(this@CyberContainerLayout)
                }
                .also { this@CyberContainerLayout.addView(it) }
    }

    private val errorView: CyberErrorView by errorViewDelegate

    private lateinit var layoutManager: NestedStaggeredGridLayoutManager

    val floatingView: View?
        get() = _floatingView
    private var _floatingView: View? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var itemDecoration: StaggeredSpacingDecoration

    private var pageRenderer: IPageRenderer? = null

    private var useNestedRecyclerView = false
    private var ptrUIHandler: PtrUIHandler? = null

    /**
     * Stays null until the first touch or the launch callback creates the header; both paths check
     * for null, so only one is made.
     */
    internal var headerLayout: RefreshBaseView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, useNestedRecyclerView: Boolean) : super(context) {
        // Must be set before init(), because init() picks the nested or plain container layout
        // from this flag.
        this.useNestedRecyclerView = useNestedRecyclerView
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context,
                attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Pull is allowed when the first real item is completely visible. Positions are walked from 0,
     * skipping attached views no taller than ITEM_MINI_HEIGHT, and the walk stops at the first
     * view that is not attached. Example: items 0 and 1 are 1px spacers and item 2 is 300px, so
     * checkFirstItem is 2 and pull is allowed only when span 0's first completely visible item is
     * 2.
     */
    private fun checkFirstItemCompletelyVisible(content: View): Boolean {
        // 跳过高度不超过 ITEM_MINI_HEIGHT 的项，取第一个有效项
        if (layoutManager.itemCount == 0) {
            return !content.canScrollVertically(-1)
        }
        // One slot per span; slot 0 is preset to -1 so an unfilled result reads as none.
        val firstVisibleItemPositions = IntArray(4)
        firstVisibleItemPositions[0] = -1
        layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions)

        var checkFirstItem = -1
        var i = 0
        val count = layoutManager.itemCount
        while (i < count) {
            if (layoutManager.findViewByPosition(i) != null) {
                if ((layoutManager.findViewByPosition(i)?.height ?: -1) <= ITEM_MINI_HEIGHT) {
                    if (i == layoutManager.itemCount - 1) {
                        // Every attached item up to the last one is a spacer, so only the scroll
                        // offset can decide.
                        return !content.canScrollVertically(-1)
                    } else {
                        i++
                        continue
                    }
                }
                checkFirstItem = i
                break
            } else {
                break
            }
        }
        if (checkFirstItem != -1 && firstVisibleItemPositions[0] != -1) {
            return firstVisibleItemPositions[0] == checkFirstItem
        }

        // Reached when no real item was found or span 0 has no completely visible item.
        return !content.canScrollVertically(-1)
    }

    /**
     * Stricter check: position 0 in span 0 must be completely visible, with no spacer skipping.
     */
    private fun checkFirstItemCompletelyVisible2(content: View): Boolean {
        if (layoutManager.itemCount == 0) {
            return !content.canScrollVertically(-1)
        }
        val firstVisibleItemPositions = IntArray(4)
        firstVisibleItemPositions[0] = -1
        layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions)
        return firstVisibleItemPositions[0] == 0
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return if (unableFixListReachTop) checkFirstItemCompletelyVisible(content) else checkFirstItemCompletelyVisible2(content)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Creates the header on the first touch if the launch callback has not done so yet. This
        // happens before super dispatches the event, so the gesture already has a header.
        if (headerLayout == null) {
            headerLayout = PtrLoading1688Head(context)
            ptrFrameLayout.setHeaderView(headerLayout as View)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The returned array has one entry per span. With fewer than two spans this returns 0.
     * Otherwise span 0 is used and span 1 is the fallback when span 0 reports -1. Example: [-1, 3]
     * gives 3.
     */
    fun findFirstVisibleItem(): Int {
        val positions = layoutManager.findFirstVisibleItemPositions(null)
        if (positions.size < 2) {
            return 0
        }
        return if (positions[0] < 0) positions[1] else positions[0]
    }

    /**
     * Mirrors findFirstVisibleItem but prefers span 1 and falls back to span 0. Example: [7, -1]
     * gives 7.
     */
    fun findLastVisibleItem(): Int {
        val positions = layoutManager.findLastVisibleItemPositions(null)
        if (positions.size < 2) {
            return 0
        }
        return if (positions[1] < 0) positions[0] else positions[1]
    }

    open fun init() {
        //ptr
        ptrFrameLayout = (if (useNestedRecyclerView)
            containerInflater.inflate(R.layout.layout_cyber_recycler_container_nested, null)
        else
            containerInflater.inflate(R.layout.layout_cyber_recycler_container, null)) as PtrFrameLayout
        ptrFrameLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(ptrFrameLayout)
        ptrFrameLayout.setPullToRefresh(false)
        ptrFrameLayout.setEnabledNextPtrAtOnce(true)
        //  header layout
        setLoading1688Head()
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f)
        ptrFrameLayout.disableWhenHorizontalMove(true)
        ptrFrameLayout.addPtrUIHandler(this)
        ptrFrameLayout.setPtrHandler(this)

        //recyclerView
        recyclerView = ptrFrameLayout.findViewById<View>(R.id.cyber_recycler_view) as RecyclerView
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager = layoutManager
        // Null turns off item change animations.
        recyclerView.itemAnimator = null
        itemDecoration = StaggeredSpacingDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        //loading
        loadingView = CyberLoadingView(context)
            .fill(containerInflater)
            .apply { this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            .apply { visibility = View.GONE }
        // Added after ptrFrameLayout, so the loading view draws above the list.
        addView(loadingView)
    }

    /**
     * Retry shows loading, hides the error view only if it exists, re-enables pulling and asks the
     * renderer to reload. The result comes back through onLoadFinished or onLoadError.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_retry) {
            loadingView.visibility = View.VISIBLE
            if (errorViewDelegate.isInitialized()) errorView.visibility = View.GONE
            setEnablePullToRefresh(true)
            pageRenderer?.refresh()
        }
    }

    fun onDestroy() {
        // Ends a running refresh so the header is reset before teardown.
        if (ptrFrameLayout.isRefreshing) {
            ptrFrameLayout.refreshComplete()
        }
        _floatingView = null
    }

    fun onLoadError() {
        loadingView.visibility = View.GONE
        // The error view is shown only when an adapter exists and holds no items. Existing content
        // stays visible after a failed refresh, and with no adapter the comparison is false.
        if (recyclerView.adapter?.itemCount == 0) errorView.visibility = View.VISIBLE
        if (ptrFrameLayout.isRefreshing) ptrFrameLayout.refreshComplete()
    }

    fun onLoadFinished() {
        loadingView.visibility = View.GONE
        if (errorViewDelegate.isInitialized()) errorView.visibility = View.GONE
        if (ptrFrameLayout.isRefreshing) ptrFrameLayout.refreshComplete()
    }

    fun onLoading() {
        loadingView.visibility = View.VISIBLE
        if (errorViewDelegate.isInitialized()) this.errorView.visibility = View.GONE
    }

    /**
     * Does nothing and returns Unit when no renderer has been set.
     */
    override fun onRefreshBegin(frame: PtrFrameLayout) = pageRenderer?.refresh() ?: Unit

    /**
     * Passes pull progress to the header first, then the same event to the outside handler.
     */
    override fun onUIPositionChange(ptrLoadingView: PtrFrameLayout?, b: Boolean, i: Byte, pullPosition: PullPosition?) {
        pullPosition?.let {
            headerLayout?.pulling(it.pullProgress)
        }
        ptrUIHandler?.onUIPositionChange(ptrLoadingView, b, i, pullPosition)
    }

    override fun onUIRefreshBegin(ptrLoadingView: PtrFrameLayout?) {
        headerLayout?.refreshing()
        ptrUIHandler?.onUIRefreshBegin(ptrLoadingView)
    }

    override fun onUIRefreshComplete(ptrLoadingView: PtrFrameLayout?) {
        headerLayout?.reset()
        ptrUIHandler?.onUIRefreshComplete(ptrLoadingView)
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
        CyberLogger.instance.logInfo("PtrUIHandler onUIRefreshPrepare")
        ptrUIHandler?.onUIRefreshPrepare(frame)
    }

    override fun onUIReset(ptrLoadingView: PtrFrameLayout?) {
        CyberLogger.instance.logInfo("PtrUIHandler onUIReset")
        ptrUIHandler?.onUIReset(ptrLoadingView)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<ItemViewHolder>) {
        recyclerView.adapter = adapter
    }

    fun setPageRenderer(pageRenderer: IPageRenderer) {
        this.pageRenderer = pageRenderer
    }

    fun setPtrUIHandler(uiHandler: PtrUIHandler) {
        ptrUIHandler = uiHandler
    }

    /**
     * Empty data removes the current floating view. Missing protocol or styleBinding returns early
     * and leaves any current view in place. Otherwise the view is reused or rendered anew, then
     * updated and exposed on every call.
     */
    fun updateFloatingView(manager: RendererRegistry, pageContext: PageRenderWrapper, itemModel: ItemModel) {
        if (itemModel.data.isNullOrEmpty()) {
            removeView(_floatingView)
            _floatingView = null
            return
        }
        val styleBinding = itemModel.protocol?.styleBinding ?: return
        val layoutType = styleBinding.getString("layoutType")
        // Reuse means the current view's tag matches this model's modelId.
        val isReusable = (_floatingView?.getTag(R.id.cyber_floating_view) ?: "") == itemModel.modelId
        if (!isReusable) {
            removeView(_floatingView)
            // The registry is keyed by realRenderType; this yields null when no renderer is
            // registered for that type.
            _floatingView = manager[itemModel.protocol!!.realRenderType]?.render(pageContext, itemModel.protocol!!)
            _floatingView?.setTag(R.id.cyber_floating_view, itemModel.modelId)
        }
        if (_floatingView == null) {
            CyberLogger.instance.logError("CyberContainerLayout floatingView is null")
            return
        }
        // Runs for both new and reused views, so data changes reach a reused view too.
        manager[itemModel.protocol!!.realRenderType]?.update(pageContext, _floatingView!!, itemModel)
        if (itemModel.shouldExpose()) {
            ExposeHelper.exposeComponent(_floatingView, itemModel, -1)
        }
        // Only a newly rendered view is attached. It is first detached from any parent so addView
        // does not fail.
        if (!isReusable) {
            (_floatingView?.parent as? ViewGroup)?.removeView(_floatingView)
            if (!TextUtils.isEmpty(layoutType)) {
                if (layoutType == "bottom") {
                    // The new view must already carry layoutParams, since its width and height are
                    // copied from them.
                    val floatingLayoutParam = FrameLayout.LayoutParams(
                        _floatingView!!.layoutParams.width,
                        _floatingView!!.layoutParams.height
                    )
                    floatingLayoutParam.gravity = Gravity.BOTTOM
                    addView(_floatingView, floatingLayoutParam)
                } else if (layoutType == "pin") {
                    val floatingLayoutParam = FrameLayout.LayoutParams(
                        _floatingView!!.layoutParams.width,
                        _floatingView!!.layoutParams.height
                    )
                    floatingLayoutParam.gravity = Gravity.TOP
                    addView(_floatingView, floatingLayoutParam)

                    // Posted so the padding is applied after the view has been measured and its
                    // height is non-zero.
                    _floatingView?.post(Runnable {
                        applyFloatingViewPadding(this)
                    })
                }
            } else {
                // Without a layoutType, the view is added with the default gravity at its own
                // width and height.
                val floatingLayoutParam = FrameLayout.LayoutParams(
                    _floatingView!!.layoutParams.width,
                    _floatingView!!.layoutParams.height
                )
                floatingLayoutParam.gravity = floatingLayoutParam.gravity
                addView(_floatingView, floatingLayoutParam)
            }
        }
    }

    /**
     * Forwards the page's extraInfo to the item decoration, which sets the spacing between items.
     */
    fun updateLineSpacing(pageProtocol: PageProtocol) = itemDecoration.applyConfig(pageProtocol.extraInfo)

    private fun setLoading1688Head() {
        InteractiveLaunchRegistry.getInstance()
            .register(LaunchCallback(this))
    }

    fun setEnablePullToRefresh(bool: Boolean) {
        // Enables or disables the whole pull-to-refresh frame.
        ptrFrameLayout.setEnabled(bool)
    }

    /**
     * Holds the container and creates its refresh header once launch reports it is interactive.
     */
    class LaunchCallback(private val container: CyberContainerLayout) : InteractiveCallback {

        override fun onLaunchInteractive() {
            // 启动可交互后再创建下拉刷新头
            Handler_.getInstance().post {
                if (container.headerLayout == null) {
                    container.headerLayout = PtrLoading1688Head(container.context)
                    container.ptrFrameLayout.setHeaderView(container.headerLayout)
                }
            }
        }

        override fun onLaunchCompleted() {
        }

        override fun onLaunchSKIInteractive() {
        }
    }
}
