/*
 * Drives a nested, staggered RecyclerView that shows a list of Component nodes with
 * pull-to-refresh, load-more and retry. Setup happens in init; initRefreshAndLoadMore then
 * attaches a single drag-to-refresh feature that posts to the CyberContext event bus, and onCreate
 * registers this view on that bus. Drag events reach onEvent, which calls the listeners stored by
 * the setOn...Listener methods. The completion callbacks it hands them switch to the main thread
 * and end the refresh or footer state. Each method first asks InstrumentAPI.support about a
 * surgeonFlag and a string key; if the key is supported, it passes itself and its arguments to
 * surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.multitab.NestedStaggeredGridLayoutManager
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent
import com.taobao.uikit.feature.features.DragToRefreshFeature
import com.taobao.uikit.feature.view.TRecyclerView

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

open class BelvoZa(
    cyberNodeId: String,
    context: Context,
    cyberContext: CyberContext
) : NestedRecyclerView(
    context
), CyberView {

    /**
     * Held separately from the constructor parameter so setCyberContext can replace it later.
     * initRefreshAndLoadMore and onCreate read this field, and onDestroy releases it.
     */
    private var cyberContext: CyberContext = cyberContext

    /**
     * Assigned once in init, as either the sticky or the nested staggered grid manager, depending
     * on the biz config.
     */
    private val mLayoutManager: RecyclerView.LayoutManager

    private val mItemDecoration: StaggeredItemDecoration

    /**
     * Created lazily by the first enableItemAnimator(true) call and reused by later calls, so the
     * RecyclerView never gets a second animator instance.
     */
    private var mItemAnimator: DefaultItemAnimator? = null

    /**
     * Receives a completion callback that must be invoked when the refresh ends. onEvent supplies
     * one that runs finishRefresh on the main thread.
     */
    private var onRefresh: ((back: () -> Unit) -> Unit)? = null
    /**
     * Receives two callbacks: one for a successful load, which completes the footer, and one for a
     * failed load, which puts the footer into its error state.
     */
    private var onLoadMore: ((loaded: () -> Unit, errored: () -> Unit) -> Unit)? = null
    /**
     * Receives a retry callback, which onEvent passes as a no-op, and a dismiss callback, which
     * marks the footer as failed.
     */
    private var onRetry: ((retry: () -> Unit, dismiss: () -> Unit) -> Unit)? = null

    /**
     * The setter is private, so only enableLoadMore changes this flag. Reads may be answered by
     * dispatch key 13 instead of the stored field.
     */
    var isEnableLoadMore: Boolean = false
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(
                    surgeon,
                    "13"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "13",
                arrayOf(this)
            ) as Boolean else field
        }
        private set

    /**
     * Kept so enableLoadMore can re-apply the tips to the feature whenever negative drag is
     * toggled, not only when setLoadMoreTips runs.
     */
    private var loadMoreTips: Array<String>? = null

    /**
     * Stays null until initRefreshAndLoadMore runs. Until then, every setter that uses a safe call
     * on it does nothing.
     */
    private var dragToRefreshFeature: DragToRefreshFeature? = null

    fun getCyberContext(): CyberContext {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "1"
            )
        ) surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as CyberContext
        else this.cyberContext
    }

    fun setCyberContext(n: CyberContext) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "2"
            )
        ) surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, n))
        else this.cyberContext = n
    }

    /**
     * Runs once per instance and uses the constructor's cyberContext, not the field. The node id
     * is stored under R.id.cyber_node so code holding only the view can find its node.
     */
    init {
        this.setTag(R.id.cyber_node, cyberNodeId)
        setBiz(cyberContext.biz)
        // The sticky manager is chosen only when CyberConfigCenter enables list sticky for this
        // biz; otherwise the nested staggered manager is used.
        mLayoutManager =
            if (CyberConfigCenter.isEnableListSticky(cyberContext.biz)) StickyStaggeredGridLayoutManager<ListAdapter>(
                this
            ) else NestedStaggeredGridLayoutManager(this)
        layoutManager = mLayoutManager
        // Keeps up to 5 off-screen item views ready for rebinding, on top of the recycled pool.
        setItemViewCacheSize(5)
        mItemDecoration = StaggeredItemDecoration()
        addItemDecoration(mItemDecoration)
        // Attach and detach of this view are reported to the context's view lifecycle listener.
        this.addOnAttachStateChangeListener(
            cyberContext.lifecycle.viewLifecycle
        )
    }

    /**
     * When true, ensures the custom animator is installed and sets the non-zero durations. When
     * false, sets every duration to zero on whatever animator is currently attached.
     */
    fun enableItemAnimator(n: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "29"
            )
        ) surgeon!!.`surgeon$dispatch`("29", arrayOf<Any?>(this, n))
        else if (n) {
            if (mItemAnimator == null) {
                mItemAnimator = object : DefaultItemAnimator() {
                    @Transient
                    private var surgeonFlag: ISurgeon? = null

                    // After each add animation finishes, all durations drop to zero, so only the
                    // first round of adds after openDefaultAnimator animates.
                    override fun onAddFinished(viewHolder: RecyclerView.ViewHolder?) {
                        val surgeon = surgeonFlag
                        if (InstrumentAPI.support(
                                surgeon,
                                "1"
                            )
                        ) surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, viewHolder))
                        else closeDefaultAnimator()
                    }
                }
                setItemAnimator(mItemAnimator)
            }
            openDefaultAnimator()
        } else closeDefaultAnimator()
    }

    /**
     * Stores the flag, but it only reaches the drag feature if initRefreshAndLoadMore has already
     * created it. Auto negative drag follows the same flag.
     */
    fun enableLoadMore(isEnableLoadMore: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "12"
            )
        ) surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, isEnableLoadMore))
        else {
            this.isEnableLoadMore = isEnableLoadMore
            if (dragToRefreshFeature != null) {
                dragToRefreshFeature!!.enableNegativeDrag(
                    isEnableLoadMore
                )
                dragToRefreshFeature!!.setNegativeDragAuto(
                    isEnableLoadMore
                )
                dragToRefreshFeature!!.setNegativeTips(this.loadMoreTips)
            }
        }
    }

    /**
     * Toggles positive (pull-down) drag only. It does nothing before initRefreshAndLoadMore has
     * run.
     */
    fun enableRefresh(n: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "9"
            )
        ) surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.enablePositiveDrag(n)
    }

    /**
     * Default true completes the footer normally; false puts it into the error state. onEvent
     * passes false from the error and dismiss callbacks.
     */
    fun finishLoadMore(n: Boolean = true) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "20"
            )
        ) surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, n))
        else if (n) dragToRefreshFeature?.onDragRefreshComplete()
        else dragToRefreshFeature?.onDragRefreshError()
    }

    /**
     * The long is passed straight to onDragRefreshComplete; the default is 0.
     */
    fun finishRefresh(n: Long = 0L) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "18"
            )
        ) surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.onDragRefreshComplete(n)
    }

    /**
     * A staggered grid reports one first position per span, so the smallest one is the top-most
     * item. For example, spans [4, 5] give 4.
     */
    fun getFirstVisiblePosition(): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "27"
            )
        ) surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(this)) as Int
        else {
            val n = layoutManager
            if (n is StaggeredGridLayoutManager) {
                val firstVisibleItemPositions = IntArray(n.getSpanCount())
                (n as StaggeredGridLayoutManager).findFirstVisibleItemPositions(
                    firstVisibleItemPositions
                )
                // An empty array, from a span count of 0, gives null and falls back to -1.
                firstVisibleItemPositions.minOrNull()
                    ?: -1
            } else (n as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                ?: -1
        }
    }

    /**
     * Mirrors getFirstVisiblePosition but takes the largest per-span last position. For example,
     * spans [9, 10] give 10.
     */
    fun getLastVisiblePosition(): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "28"
            )
        ) surgeon!!.`surgeon$dispatch`("28", arrayOf<Any?>(this)) as Int
        else {
            val n = layoutManager
            if (n is StaggeredGridLayoutManager) {
                val lastVisibleItemPositions = IntArray(n.getSpanCount())
                (n as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                    lastVisibleItemPositions
                )
                lastVisibleItemPositions.maxOrNull()
                    ?: -1
            } else (n as? LinearLayoutManager)?.findLastVisibleItemPosition()
                ?: -1
        }
    }

    /**
     * Looks up the adapter node at a position, returning null for an out-of-range position, a
     * non-Component node, or an unknown adapter type.
     */
    fun getListComponent(position: Int): Component? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "26"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "26",
            arrayOf<Any?>(this, position)
        ) as Component? else {
            val adapter = adapter
            if (adapter is ListAdapter) {
                val component = adapter._nodeList.getOrNull(position)
                (if (component is Component) component else null)
            } else if (adapter is TRecyclerView.HeaderViewAdapter) {
                val wrappedAdapter: Any? = adapter.getWrappedAdapter()
                if (wrappedAdapter is ListAdapter) {
                    val component2 = wrappedAdapter._nodeList.getOrNull(position)
                    (if (component2 is Component) component2 else null)
                } else null
            } else null
        }
    }

    fun getItemDecoration(): StaggeredItemDecoration {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "25"
            )
        ) surgeon!!.`surgeon$dispatch`("25", arrayOf<Any?>(this)) as StaggeredItemDecoration
        else this.mItemDecoration
    }

    /**
     * The feature is created and added only once; later calls reuse it and just run constructor
     * and setEventBus again.
     */
    fun initRefreshAndLoadMore(n: Boolean, n2: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "24"
            )
        ) surgeon!!.`surgeon$dispatch`("24", arrayOf<Any?>(this, n, n2))
        else {
            if (dragToRefreshFeature == null) {
                dragToRefreshFeature = BelvoZaDragToRefreshFeature(this)
                addFeature(dragToRefreshFeature)
            }
            // n2 is passed in the second and fourth argument slots and n in the third.
            dragToRefreshFeature?.constructor(context, n2, n, n2, 0)
            // Drag events then go to the context's event bus. onEvent sees them only after
            // onCreate has registered this view on the same bus.
            dragToRefreshFeature?.setEventBus(this.cyberContext.eventBus)
        }
    }

    fun noMore() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "22"
            )
        ) surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this))
        else dragToRefreshFeature?.onDragRefreshNoMore()
    }

    /**
     * Must run before any drag event is expected, otherwise onEvent never fires.
     */
    override fun onCreate() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "4"
            )
        ) surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
        else cyberContext.eventBus.register(this)
    }

    /**
     * Unregisters before releasing the context, so no bus event arrives for a released context.
     */
    override fun onDestroy() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "7"
            )
        ) surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
        else {
            cyberContext.eventBus.unregister(this)
            cyberContext.release()
        }
    }

    /**
     * Delivered on the main thread. Callbacks can be invoked from any thread because each one
     * posts its finish call through runInMainThread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: DragToRefreshFeatureEvent) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "8"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "8",
            arrayOf<Any?>(this, event)
        )
        else if (event.getAction() === DragToRefreshFeatureEvent.Action.LOAD_MORE) onLoadMore?.invoke(
            { CyberRenderThreadPool.runInMainThread { finishLoadMore() } },
            { CyberRenderThreadPool.runInMainThread { finishLoadMore(false) } })
        else if (event.getAction() === DragToRefreshFeatureEvent.Action.REFRESH) onRefresh?.invoke(
            { CyberRenderThreadPool.runInMainThread { finishRefresh() } }
        )
        else if (event.getAction() === DragToRefreshFeatureEvent.Action.RETRY) {
            // The footer is completed first. A failed retry then reports itself through the
            // dismiss callback, which sets the error state.
            finishLoadMore()
            onRetry?.invoke(
                { },
                { CyberRenderThreadPool.runInMainThread { finishLoadMore(false) } })
        }
    }

    /**
     * When the key is not dispatched, neither this method nor onResume does anything.
     */
    override fun onPause() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "6"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "6",
            arrayOf<Any?>(this)
        )
    }

    override fun onResume() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "5"
            )
        ) surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
    }

    /**
     * Deferred by 300 ms and re-checked under key 34 when the delayed runnable runs. The jump
     * happens only if the layout manager at that moment is a StaggeredGridLayoutManager.
     */
    fun scrollToTop() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "3"
            )
        ) surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
        else postDelayed({
            val delayedSurgeon = surgeonFlag
            if (InstrumentAPI.support(
                    delayedSurgeon,
                    "34"
                )
            ) delayedSurgeon!!.`surgeon$dispatch`(
                "34",
                arrayOf<Any?>(this)
            ) else (layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(
                0,
                0
            )
        }, 300L)
    }

    fun setBottomLoadMoreThreshold(n: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "23"
            )
        ) surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.setBottomLoadMoreThreshold(n)
    }

    fun setCustomFooterResID(n: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "10"
            )
        ) surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.setCustomFooterResID(n)
    }

    fun setEnableNegativeDrag(n: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "11"
            )
        ) surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.enableNegativeDrag(n)
    }

    fun setIsNegativeRefreshing() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "21"
            )
        ) surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this))
        else dragToRefreshFeature?.setIsNegativeRefreshing()
    }

    /**
     * Stored for later enableLoadMore calls and also pushed to the feature immediately if the
     * feature exists.
     */
    fun setLoadMoreTips(tips: Array<String>) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "14"
            )
        ) surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, tips))
        else {
            this.loadMoreTips = tips
            dragToRefreshFeature?.setNegativeTips(tips)
        }
    }

    fun setMinRefreshingPeriod(n: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "19"
            )
        ) surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, n))
        else dragToRefreshFeature?.setMinRefreshingPeriod(n)
    }

    /**
     * Replaces any earlier listener; only the latest one is called by onEvent.
     */
    fun setOnLoadMoreListener(onLoadMore: (() -> Unit, () -> Unit) -> Unit) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "16"
            )
        ) surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, onLoadMore))
        else this.onLoadMore = onLoadMore
    }

    fun setOnRefreshListener(onRefresh: (() -> Unit) -> Unit) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "15"
            )
        ) surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, onRefresh))
        else this.onRefresh = onRefresh
    }

    fun setOnRetryListener(onRetry: (() -> Unit, () -> Unit) -> Unit) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "17"
            )
        ) surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, onRetry))
        else this.onRetry = onRetry
    }

    /**
     * Every duration is set to 0 and change animations are disabled. Each step is skipped when no
     * animator is attached.
     */
    private fun closeDefaultAnimator() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "31"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "31",
            arrayOf<Any?>(this)
        ) else {
            val mItemAnimator: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator?.setAddDuration(0L)
            val mItemAnimator2: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator2?.setChangeDuration(0L)
            val mItemAnimator3: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator3?.setMoveDuration(0L)
            val mItemAnimator4: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator4?.setRemoveDuration(0L)
            (getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(
                false
            )
        }
    }

    /**
     * Add and remove take 120 ms, change and move take 250 ms, and change animations are turned
     * back on.
     */
    private fun openDefaultAnimator() {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "30"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "30",
            arrayOf<Any?>(this)
        ) else {
            val mItemAnimator: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator?.setAddDuration(120L)
            val mItemAnimator2: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator2?.setChangeDuration(250L)
            val mItemAnimator3: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator3?.setMoveDuration(250L)
            val mItemAnimator4: RecyclerView.ItemAnimator? = getItemAnimator()
            mItemAnimator4?.setRemoveDuration(120L)
            (getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(
                true
            )
        }
    }

    /**
     * Shared by all instances. Every method in this class except the anonymous animator's reads
     * this flag before choosing its path.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
