/*
 * Builds a nested detail page: one scroll container holds the detail list, a white title bar, a
 * content holder, a gray divider header and a recommendation area, stacked in that order. setup()
 * must run first, because it registers on the EventBus, creates the render factory, adds the
 * children and wires the scroll callbacks; destroy() undoes the registration and tears down the
 * factory. Two loads each run once and are gated by flags: the tab render needs start() to read a
 * "recommend" tabUrl and the scroll threshold to be crossed, and the detail-url load needs both
 * start() and onDetailReady(). Scroll deltas build up in scrollOffset and go out to the registered
 * ScrollListener instances.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.detail3.AppHolder
import app.detail4.DetailPageState
import com.alibaba.wireless.detail_ng.event.ExpandDetailEvent
import app.event.ScrollToComponentEvent
import app.recommend.render.RecommendRenderFactory
import app.url.UrlUtils
import app.velo.prefetch.VeloPrefetcher
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData
import com.alibaba.wireless.cybertron.render.RecyclerRender
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.guess.component.NewRecommendComponent
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardContext
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardHandler
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.tao.util.SystemBarDecorator
import com.taobao.uikit.feature.view.TRecyclerView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import logging.TaskExecutor2

/**
 * Each Boolean flag below is only ever set from false to true in this class, so each guarded load
 * runs at most once per instance.
 */
class NestedViewManager(internal val detailContext: DetailPageState) {

    /**
     * reachChildAtIndex gets the container child index reported by its scroll callback; onScroll
     * gets the summed scrollOffset, not a single delta.
     */
    interface ScrollListener {
        fun reachChildAtIndex(index: Int)
        fun onScroll(scrollY: Int)
    }

    internal var recyclerView: LRecyclerView? = null
    private var detailUrl: String? = null
    internal var cybertronInstance: RecommendRenderFactory? = null
    private var titleLayout: LLinearLayout? = null
    private var guessLayout: LLinearLayout? = null
    private var recommendLayout: LLinearLayout? = null
    internal var nestedScrollLayout: ODNestedScrollLayout? = null
    /**
     * Set by loadTab before it renders, so the tab render is never requested twice.
     */
    private var rendered: Boolean = false
    /**
     * Set by loadRecommend before it loads, so the detail url is handed to the content holder at
     * most once.
     */
    private var recommendRequested: Boolean = false
    /**
     * Set only by start(); until then both loadTab and loadRecommend return early.
     */
    private var ready: Boolean = false
    private var pastThreshold: Boolean = false   // 滑过阈值，加载 tab 内容
    private var detailReady: Boolean = false       // 详情数据就绪
    /**
     * Running sum of container deltas since the last resetScrollOffset; deltas of 30 then -10
     * leave 20.
     */
    internal var scrollOffset: Int = 0
    /**
     * Computed in setup as 92dp plus the status bar height; both programmatic scroll paths use it
     * so the target item lands below the top bars.
     */
    private var navBarOffset: Int = 0
    var insertCardHandler: InsertCardHandler? = null
    private var renderParams: MutableMap<String, String>? = null

    /**
     * Starts empty, so loadTab stays a no-op until start() finds a third nav item whose tabKey is
     * "recommend".
     */
    private var tabUrl: String? = ""
    private val scrollListeners = ArrayList<ScrollListener>()

    /**
     * abControl values of the description component that turn on the background prefetch in
     * start().
     */
    private val abControlA = "2"
    private val abControlB = "3"

    /**
     * Pairs with the register call in setup(); the manager should not receive events after this.
     */
    fun destroy() {
        EventBus.getDefault().unregister(this)
        cybertronInstance?.onDestroy()
    }

    fun canScrollUp(): Boolean {
        return nestedScrollLayout?.canScrollVertically(-1) == true
    }

    /**
     * Precondition: detailContext.activity must be non-null and its layout must contain
     * R.id.nested_container of the container type, or the forced unwraps and the cast below throw.
     */
    fun setup() {
        EventBus.getDefault().register(this)
        val start = System.currentTimeMillis()
        titleLayout = createTitleLayout("商品详情")
        guessLayout = createGuessLayout("看了又看")
        recommendLayout = LLinearLayout(detailContext.activity).apply { tag = "tag_recommend" }
        recommendLayout!!.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val ctx = PageContext(detailContext.activity!!)
        ctx.utInfo.useNewExpose = true
        ctx.attachEventBus(EventBus.getDefault())
        cybertronInstance = RecommendRenderFactory(ctx)
        cybertronInstance?.registerRenderListener(NestedRenderListener(this))
        recyclerView = detailContext.recyclerView
        nestedScrollLayout =
            detailContext.activity?.findViewById<View>(R.id.nested_container) as ODNestedScrollLayout
        // The container is sized to the screen height plus the status bar height.
        val params =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight())
        nestedScrollLayout?.layoutParams = params
        nestedScrollLayout?.visibility = View.VISIBLE
        // The order in which views are added sets the child indexes. scrollListener, scrollToChild
        // and scrollToIndex(AppHolder.INSTANCE.startIndex) all refer to children by these
        // indexes, so reordering the views changes which section each index selects.
        nestedScrollLayout?.addView(recyclerView)
        nestedScrollLayout?.addView(titleLayout)
        // Reuses an existing nestedHelper or creates one and stores it back, so loadRecommend
        // later talks to the same holder whose view is added here.
        nestedScrollLayout?.addView((detailContext.nestedHelper ?: OdContentHolder(detailContext).also { detailContext.nestedHelper = it }).getContentView())
        nestedScrollLayout?.addView(guessLayout)
        nestedScrollLayout?.addView(recommendLayout)
        // Any user action on the container asks the helper to refresh the tab bar.
        nestedScrollLayout?.setUserActionListener { detailContext.helper.refreshTab() }
        navBarOffset = DisplayUtil.dipToPixel(92F) + SystemBarDecorator.getStatusBarHeight(nestedScrollLayout!!.context)
        nestedScrollLayout?.setNavBarOffset(navBarOffset)
        // When the container reports reaching a child, the matching tab is selected first, then
        // every registered listener is told the index.
        nestedScrollLayout?.scrollListener = ODNestedScrollLayout.IScrollListener { index ->
            detailContext.helper.selectTab(index)
            scrollListeners.forEach {
                it.reachChildAtIndex(index)
            }
        }
        nestedScrollLayout?.setScrollInterceptor(NestedScrollInterceptor(this))
        // Only dy is used; the offset is cumulative, so listeners see a position rather than a
        // step.
        nestedScrollLayout?.setOnScrollListener { dy, _ ->
            scrollOffset += dy
            dispatchScroll(scrollOffset)
        }
        recyclerView?.addOnScrollListener(NestedScrollListener(this))
        // Records how long the view building took under the "refreshMS" stage for the current
        // session.
        PerformanceUtils.putDurationPerformanceStageValue(PerformanceKeys.getSessionId(), "refreshMS", System.currentTimeMillis() - start)
    }

    private fun createTitleLayout(title: String): LLinearLayout {
        // 44dp white bar with bold 16sp text and a 12dp left margin.
        val layout = LLinearLayout(detailContext.activity)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(44F))
        layout.orientation = LinearLayout.VERTICAL
        layout.setVerticalGravity(Gravity.CENTER)
        layout.layoutParams = params
        layout.setBackgroundColor(Color.WHITE)
        val textView = TextView(detailContext.activity)
        textView.text = title
        textView.textSize = 16F
        textView.paint.isFakeBoldText = true
        val textParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParams.leftMargin = DisplayUtil.dipToPixel(12F)
        layout.addView(textView, textParams)
        return layout
    }

    // 标题两侧各有一条分割线
    private fun createGuessLayout(title: String): LLinearLayout {
        // 50dp light-gray row: 100dp line, bold centered text with 16dp side margins, 100dp line.
        val layout = LLinearLayout(detailContext.activity)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(50F))
        layout.orientation = LinearLayout.HORIZONTAL
        layout.setVerticalGravity(Gravity.CENTER)
        layout.setHorizontalGravity(Gravity.CENTER)
        layout.layoutParams = params
        layout.setBackgroundColor(Color.parseColor("#F3F4F6"))
        val leftLine = View(detailContext.activity)
        leftLine.layoutParams = LinearLayout.LayoutParams(DisplayUtil.dipToPixel(100F), DisplayUtil.dipToPixel(1F))
        leftLine.setBackgroundColor(Color.parseColor("#EBEBEB"))
        layout.addView(leftLine)
        val textView = TextView(detailContext.activity)
        textView.text = title
        textView.setTextColor(Color.parseColor("#66000000"))
        textView.textSize = 14F
        textView.gravity = Gravity.CENTER
        textView.paint.isFakeBoldText = true
        val textParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParams.leftMargin = DisplayUtil.dipToPixel(16F)
        textParams.rightMargin = DisplayUtil.dipToPixel(16F)
        layout.addView(textView, textParams)
        val rightLine = View(detailContext.activity)
        rightLine.layoutParams = LinearLayout.LayoutParams(DisplayUtil.dipToPixel(100F), DisplayUtil.dipToPixel(1F))
        rightLine.setBackgroundColor(Color.parseColor("#EBEBEB"))
        layout.addView(rightLine)
        return layout
    }

    fun getDetailContext(): DetailPageState {
        return detailContext
    }

    fun getRecyclerView(): LRecyclerView? {
        return recyclerView
    }

    /**
     * Listeners are compared with equals, so adding the same one twice still gets it called once
     * per scroll.
     */
    fun addScrollListener(listener: ScrollListener) {
        if (!scrollListeners.any { it == listener }) {
            scrollListeners.add(listener)
        }
    }

    /**
     * Forwards the given value unchanged; the container callback passes the cumulative
     * scrollOffset.
     */
    fun dispatchScroll(scrollY: Int) {
        scrollListeners.forEach {
            it.onScroll(scrollY)
        }
    }

    /**
     * start() and onDetailReady() may arrive in either order: whichever comes second triggers
     * loadRecommend. Likewise loadTab runs here only if checkThreshold already passed, or later
     * from checkThreshold.
     */
    fun start() {
        ready = true
        detailContext.model?.let { model ->
            if (model.containsKey("detailModel")) {
                val tempUrl = model.getJSONObject("detailModel").getString("detailUrl")
                if (tempUrl != null) {
                    // With a detailUrl ending "?a=1" and offerId "42", the stored url ends
                    // "?a=1&__offerKey__=42".
                    detailUrl = tempUrl
                        .plus("&__offerKey__=")
                        .plus(model.getJSONObject("detailModel").getString("offerId"))
                    if (detailReady) {
                        loadRecommend()
                    }
                }
            }
            val topBarModel = model?.getJSONObject("topBarModel")
            val navArray = topBarModel?.getJSONArray("topNavItems")

            // The tab url is taken only when there are exactly three nav items and the third has
            // tabKey "recommend"; otherwise tabUrl stays empty.
            if (model != null && topBarModel != null && navArray != null && navArray.size == 3) {
                val tabKey = detailContext.model?.getJSONObject("topBarModel")?.getJSONArray("topNavItems")?.getJSONObject(2)?.getString("tabKey")
                if ("recommend" == tabKey) {
                    tabUrl = detailContext.model?.getJSONObject("topBarModel")?.getJSONArray("topNavItems")?.getJSONObject(2)?.getString("tabUrl")
                    if (pastThreshold) {
                        loadTab()
                    }
                }
            }
        }
        val desAbTest = detailContext.getComponentData("detail_od_detail_description")?.getString("abControl")
        // Prefetch of the description page config runs on TaskExecutor2 when abControl is "2" or
        // "3", not on the calling thread.
        if (abControlA == desAbTest || abControlB == desAbTest) {
            //    预加载图文详情页配置
            TaskExecutor2.execute { VeloPrefetcher.runSceneConfig(JSONObject(), "od_desc_prefetch") }
        }

    }

    /**
     * Compared against AppHolder.INSTANCE.screenQuarterWidth: if that is 270, scrollY 300 sets the
     * flag. The flag stays set, and loadTab's own guards stop repeat renders on later scrolls.
     */
    fun checkThreshold(scrollY: Int) {
        if (scrollY >= AppHolder.INSTANCE.screenQuarterWidth) {
            pastThreshold = true
            loadTab()
        }
    }

    /**
     * Requires a non-empty tabUrl, ready set and no earlier render. rendered is set before the
     * render call, so a failed render is not retried by this class.
     */
    fun loadTab() {
        if (TextUtils.isEmpty(tabUrl) || rendered || !ready) {
            return
        }
        rendered = true
        // The tab url's query parameters become the render params, plus the two flags added below;
        // they are kept in the field so getRecDataBinding can read "scene" later.
        renderParams = UrlUtils.parseQueryMap(tabUrl) as MutableMap<String, String>
        renderParams?.put("disable_refresh", "true")
        renderParams?.put("enable_loadmore", "true")
        // The forced unwrap requires setup() to have run.
        cybertronInstance!!.renderByUrl("common",
            tabUrl,
            renderParams,
            ""
        )
    }

    fun onDetailReady() {
        detailReady = true
        // Loads at once only if start() already built detailUrl; otherwise start() does it.
        loadRecommend()
    }

    fun loadRecommend() {
        // Needs start(), a built detailUrl and no earlier request. If nestedHelper is null the
        // flag is still set and nothing loads.
        if (!ready || TextUtils.isEmpty(detailUrl) || recommendRequested) {
            return
        }
        recommendRequested = true
        detailContext.nestedHelper?.loadUrl(detailUrl!!)
    }

    /**
     * Adapts the insert-card handler's needs to this page: lifecycle from the activity,
     * recommendation data binding from the render factory, and insertion into the list adapter.
     */
    inner class InsertCardAdapterContext(
        private val recyclerView: RecyclerView,
        activity: DetailActivity
    ) : InsertCardContext {

        private val owner: LifecycleOwner = activity

        override fun getLifecycle(): Lifecycle {
            return owner.lifecycle
        }

        /**
         * Takes the first component of type "v8_guess_prefer_tab" and clones its dataBinding, so
         * the added "scene" goes into the copy. Returns null if there is no such component or the
         * clone is not a JSONObject.
         */
        override fun getRecDataBinding(): JSONObject? {
            return (cybertronInstance?.layoutProtocolDo?.components?.firstOrNull { it.componentType == "v8_guess_prefer_tab" }?.dataBinding?.clone() as? JSONObject)
                .also {
                    it?.put("scene", this@NestedViewManager.renderParams?.get("scene"))
                }
        }

        /**
         * Only positions in [0, itemCount) are accepted: with 10 items, position 10 returns. Only
         * the first element of data is used, turned into a cell by the first NewRecommendComponent
         * of the renderer and inserted at position.
         */
        override fun insertCard(data: JSONArray, position: Int) {
            val headerViewAdapter = recyclerView.adapter as? TRecyclerView.HeaderViewAdapter
            val rocBaseAdapter = headerViewAdapter?.wrappedAdapter as? RocBaseAdapter
            if (position < 0 || position >= (rocBaseAdapter?.itemCount ?: 0)) {
                return
            }
            ((cybertronInstance?.renderer as? RecyclerRender)?.allComponents
                ?.firstOrNull { it is NewRecommendComponent }
                ?.let {
                    val itemData = data.getJSONObject(0) ?: return
                    val componentData = ListItemComponentData().apply { putAll(itemData) }
                    rocBaseAdapter?.insert(
                        position,
                        mutableListOf((it as NewRecommendComponent).createCellComponent(componentData))
                    )
                })

        }

    }

    // 把列表位置对应的数据交给插卡处理器
    internal fun notifyInsertCard(recyclerView: RecyclerView, position: Int) {
        // The list adapter must be a header wrapper around a RocBaseAdapter, or nothing happens. A
        // position outside the data gives null itemData, which is still passed to the handler.
        val headerViewAdapter = recyclerView.adapter as? TRecyclerView.HeaderViewAdapter
        val rocBaseAdapter = headerViewAdapter?.wrappedAdapter as? RocBaseAdapter ?: return
        val itemData = rocBaseAdapter.data?.getOrNull(position)?.data as? JSONObject
        insertCardHandler?.dealClick(position, itemData)
    }

    /**
     * Smooth scroller used for animated jumps to a list item: it snaps the item to the top, then
     * adds navBarOffset to the distance so it mirrors the offset the instant path passes to
     * scrollToPositionWithOffset.
     */
    class ScrollerWithOffset(private val manager: NestedViewManager, context: Context) :
        LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            return super.calculateDyToMakeVisible(view, snapPreference) + manager.navBarOffset
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ExpandDetailEvent) {
        // Events carry offer key and context, so other detail pages sharing the EventBus are
        // ignored.
        if (event.offerId == detailContext.offerKey && detailContext.activity == event.context) {
            nestedScrollLayout?.expandDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ScrollToComponentEvent) {
        if (event.offerKey == detailContext.offerKey && detailContext.activity == event.activity) {
            // An empty component name would match every component through contains, so it is
            // dropped here.
            if (TextUtils.isEmpty(event.componentName)) {
                return
            }

            recyclerView?.run {
                val index = findComponentIndex(this, event.componentName)
                if (index != -1) {
                    scrollToIndex(this, index, event.smoothScroll)
                } else {
                    // When the component is not in the list yet, one retry is made after 100 ms; a
                    // second miss drops the request.
                    postDelayed({
                        val componentIndex = findComponentIndex(this, event.componentName)
                        if (componentIndex != -1) {
                            scrollToIndex(this, componentIndex, event.smoothScroll)
                        }
                    }, 100)
                }
            }
        }
    }

    /**
     * 先把嵌套布局滚到列表所在的子视图，再滚动列表到对应的位置
     */
    private fun scrollToIndex(recyclerView: LRecyclerView, index: Int, smoothScroll: Boolean) {
        nestedScrollLayout?.scrollToIndex(AppHolder.INSTANCE.startIndex)
        // Posting defers the list scroll to a later main-thread message, after the container has
        // been asked to scroll.
        recyclerView.post {
            smoothScrollToPosition(recyclerView, smoothScroll, index)
        }
    }

    private fun smoothScrollToPosition(recyclerView: LRecyclerView, smoothScroll: Boolean, index: Int) {
        // Only linear layout managers are handled; any other manager makes the call a no-op.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Stops any running fling or smooth scroll so it does not fight the new target.
        recyclerView.stopScroll()
        if (!smoothScroll) {
            manager.scrollToPositionWithOffset(index, navBarOffset)
        } else {
            val linearSmoothScroller = ScrollerWithOffset(this, recyclerView.context)
            linearSmoothScroller.targetPosition = index
            manager.startSmoothScroll(linearSmoothScroller)
        }
    }

    fun scrollToChild(index: Int) {
        // Going to the first child resets the summed offset, so later dispatches count from zero
        // again.
        if (index == 0) {
            resetScrollOffset()
        }
        nestedScrollLayout?.gotoChild(index)
    }

    internal fun resetScrollOffset() {
        scrollOffset = 0
    }

    /**
     * Returns the first index whose componentId or template componentType contains typePart, or
     * -1: typePart "price" matches id "od_price_v2".
     */
    private fun findComponentIndex(recyclerView: LRecyclerView, typePart: String): Int {
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        for (i in 0 until itemCount) {
            (recyclerView.getListComponent(i))?.let {
                val componentId = it.componentId
                val template = it.template
                val componentType = template?.componentType
                if ((componentId != null && componentId.contains(typePart)) || (componentType != null && componentType.contains(typePart))) {
                    return i
                }
            }
        }
        return -1
    }
}
