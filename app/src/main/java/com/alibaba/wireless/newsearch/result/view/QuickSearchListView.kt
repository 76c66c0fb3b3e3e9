/*
 * Builds a header out of adapter-produced cards inside a HeaderLayout: each adapter item is bound
 * into a child view, tagged with its index, and given layout params whose position is the index
 * plus a base position and whose level comes from the item tag. A DataObserver registered through
 * setAdapter rebuilds every card on a full data change and rebinds or replaces one card on an item
 * change, keeping boundHolders and boundViewTypes keyed by index in step with the mounted views.
 * Scroll offsets are forwarded to cards that listen for them. The sticky-anchor helpers find which
 * mounted card holds a view and measure it. alignPriceBarForPopup collapses an AI summary card and
 * scrolls the partner so a price bar sits under the pinned items before calling back.
 */
package com.alibaba.wireless.newsearch.result.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import util.DensityMath
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout
import com.alibaba.wireless.newsearch.result.view.bar.SearchSortBar
import cyber.CellHolder
import cyber.ComponentCellHolder
import cyber.adapter.DataAdapter
import cyber.DataObserver
import kotlin.math.max

class QuickSearchListView : HeaderLayout, QuickPartnerRecyclerView.ListEventListener {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private val tagKey = 1583667544

    /**
     * Orders entries by key from highest to lowest, so getLastBoundItemBottom checks the highest
     * index first.
     */
    class DescendingKeyComparator : Comparator<MutableMap.MutableEntry<Int, CellHolder>> {
        override fun compare(o1: MutableMap.MutableEntry<Int, CellHolder>, o2: MutableMap.MutableEntry<Int, CellHolder>): Int {
            return o2.key compareTo o1.key
        }
    }
    private var currentAdapter: DataAdapter<CellHolder>? = null

    val adapter : DataAdapter<CellHolder>?
        get() = currentAdapter

    private var eventListeners = mutableListOf<QuickPartnerRecyclerView.ListEventListener>()

    /**
     * Holders keyed by adapter index; cleared on a full rebuild, with a single entry replaced on
     * an item change.
     */
    private val boundHolders = mutableMapOf<Int, CellHolder>()

    /**
     * View type each holder was bound with, which lets notifyItemChanged decide whether the
     * existing holder can be rebound in place.
     */
    private val boundViewTypes = mutableMapOf<Int, Int>()

    private var headHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // 数据观察者
    private var observer : DataObserver = object : DataObserver {
        override fun onDataChanged() {
            notifyDataChange()
        }

        override fun onItemChanged(position: Int) {
            // The head height listener is added before rebinding so that the global layout
            // following the change reaches it.
            headHeightListener?.let {
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
            notifyItemChanged(position)
        }
    }

    /**
     * Runs the action after the parent HeaderSpaceLayout's next geometry commit when the parent is
     * one, and otherwise posts it to this view's message queue.
     */
    private fun doAfterGeometryCommit(action: () -> Unit) {
        val headerSpaceLayout = parent as? HeaderSpaceLayout
        if (headerSpaceLayout != null) {
            headerSpaceLayout.doAfterNextGeometryCommit(action)
        } else {
            post(action)
        }
    }

    /**
     * Bottom of the search bar in this view's coordinates: the bar's window y plus its height
     * minus this view's window y, e.g. 100 + 48 − 80 = 68. Falls back to paddingTop when the bar
     * is missing, not visible or has zero height.
     */
    private fun searchTitleBottomInHeader(): Int {
        val search = rootView.findViewById<View>(R.id.search_Bar)
            ?.takeIf { it.visibility == View.VISIBLE && it.height > 0 }
            ?: return paddingTop
        val quickSearchLocation = IntArray(2)
        val searchLocation = IntArray(2)
        getLocationInWindow(quickSearchLocation)
        search.getLocationInWindow(searchLocation)
        return searchLocation[1] + search.height - quickSearchLocation[1]
    }

    /**
     * Returns the anchor's top and the lowest bottom of the visible items placed before the base position,
     * or null if the anchor is not mounted and visible.
     */
    private fun stickyAnchorGeometry(anchor: View): Pair<Int, Int>? {
        val mountedRoot = directChildContaining(anchor) ?: return null
        if (anchor.visibility != VISIBLE || mountedRoot.visibility != VISIBLE) return null
        val anchorTop = descendantTop(anchor) ?: return null
        // Lowest bottom among non-gone children whose position is below the base position;
        // children without HeaderLayout params count as Int.MAX_VALUE and so are left out. With no
        // such child it falls back to paddingTop − currentOffset.
        val stickyStart = (0 until childCount)
            .asSequence()
            .map(::getChildAt)
            .filter { child ->
                child.visibility != GONE &&
                        ((child.layoutParams as? HeaderLayout.LayoutParams)?.position ?: Int.MAX_VALUE) < getBasePosition()
            }
            .maxOfOrNull { it.bottom }
            ?: (paddingTop - currentOffset)
        return anchorTop to stickyStart
    }

    fun setAdapter(adapter: DataAdapter<out CellHolder>) {
        // Passing the same instance again returns early, so the observer is never registered
        // twice; the previous adapter's observer is removed before switching. No children are
        // built here, only by the observer callbacks.
        if (currentAdapter == adapter) {
            return
        }
        currentAdapter?.unregisterObserver(observer)
        // Holders are created and bound by the same adapter, so its own holder type is kept.
        @Suppress("UNCHECKED_CAST")
        currentAdapter = adapter as DataAdapter<CellHolder>
        currentAdapter?.registerObserver(observer)
    }

    fun setHeadHeightListener(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        headHeightListener = listener
    }

    internal fun getLastBoundItemBottom(): Int? {
        // Picks the highest-index bound card that is still a child of this view, not gone and with
        // a positive bottom; lower indexes are used only when higher ones fail these checks.
        // Returns null when none qualify.
        return boundHolders.entries.asSequence().sortedWith(DescendingKeyComparator()).mapNotNull {
            val itemView = it.value.itemView ?: return@mapNotNull null
            if (itemView.parent == this && itemView.visibility != View.GONE && itemView.bottom > 0) itemView.bottom else null
        }.firstOrNull()
    }

    /**
     * Added to each item index to form its HeaderLayout position. A change affects only cards
     * bound afterwards.
     */
    private var mBasePosition: Int = 1

    // 获取基础位置
    private fun getBasePosition(): Int {
        return mBasePosition
    }

    // 设置基础位置
    fun setBasePosition(position: Int) {
        this.mBasePosition = position
    }

    private fun bindAndAddView(index: Int) {
        // Does nothing without an adapter or when createViewHolder returns null. With base
        // position 1, index 0 gets position 1. The level is 2 for "pin", 0 for "fold" and 1
        // otherwise.
        currentAdapter ?: return
        val viewType = currentAdapter!!.getItemViewType(index)
        val tag = currentAdapter!!.getItemTag(index)
        currentAdapter!!.createViewHolder(viewType, this)?.let { holder ->
            currentAdapter!!.bindViewHolder(holder, index)
            // 用索引标记 view，供 notifyItemChanged 按 tag 查找
            holder.itemView?.tag = "index_${index}"
            boundHolders[index] = holder
            boundViewTypes[index] = viewType

            if (holder.itemView is QuickPartnerRecyclerView.ListEventListener) {
                this.eventListeners.add(holder.itemView as QuickPartnerRecyclerView.ListEventListener)
            }

            var view = generateDefaultLayoutParams()
            view.position = index + getBasePosition()
            view.level  = when (tag) {
                "pin" ->
                    2
                "fold" ->
                    0
                else ->
                    1
            }
            // Pin cards are appended at the end of the child list, while every other card is
            // inserted at child index 0, so later non-pin cards end up in front of earlier ones in
            // child order.
            if (tag == "pin") {
                addView(holder.itemView, view)
            } else {
                addView(holder.itemView, 0, view)
            }
        }
    }

    // 返回指定子节点的顶部y坐标（相对此容器），若该子节点不在此容器内则返回null。逐级累加 y 并扣除父节点的 scrollY。
    private fun descendantTop(child: View) : Int? {
        if (child == this) {
            return paddingTop
        }
        if (directChildContaining(child) == null) {
            return null
        }
        // Accumulates each view's y, which includes translation, minus its parent's scrollY; e.g.
        // an anchor at y 20 inside a card at y 100 with no scroll gives 120.
        var top = 0f
        var view: View = child
        while (view != this) {
            val parent = view.parent as? View ?: return null
            top += view.y - parent.scrollY
            view = parent
        }
        return top.toInt()
    }

    private fun directChildContaining(child: View): View? {
        // Climbs the parent chain to the ancestor directly under this view; returns null when the
        // chain leaves the view hierarchy before reaching this view.
        var view: View = child
        while (view.parent is View && view.parent != this) {
            view = view.parent as View
        }
        return view.takeIf { it.parent == this }
    }

    private fun notifyItemChanged(index: Int) {
        val adapter = currentAdapter ?: return
        // Out-of-range indexes are ignored.
        if (index !in 0 until adapter.getItemCount()) return

        val holder = boundHolders[index]
        val viewType = adapter.getItemViewType(index)
        // Rebinds in place only when a holder exists, its view type is unchanged and its view is
        // still attached here.
        if (holder != null && boundViewTypes[index] == viewType && holder.itemView?.parent == this) {
            adapter.bindViewHolder(holder, index)
            return
        }

        (holder?.itemView ?: findViewWithTag<View>("index_$index"))?.let { view ->
            removeView(view)
            if (view is QuickPartnerRecyclerView.ListEventListener) {
                eventListeners.remove(view)
            }
        }
        boundHolders.remove(index)
        boundViewTypes.remove(index)
        bindAndAddView(index)
    }

    private fun notifyDataChange() {
        // 移除除 status_bar 以外的子 View
        retainViewsByTag(this@QuickSearchListView, "status_bar")

        eventListeners.clear()
        boundHolders.clear()
        boundViewTypes.clear()

        val currentAdapter = currentAdapter ?: return
        for (i in 0 until currentAdapter.getItemCount()) {
            bindAndAddView(i)
        }
    }
    private fun retainViewsByTag(pListView: ViewGroup?, tag: String) {
        if (pListView == null) {
            return
        }
        // Removal happens after the scan because removing inside the index loop would shift later
        // children and skip some. Children with a null tag are removed.
        val removeViews = mutableListOf<View>()
        for (i in 0 until pListView.childCount) {
            val childView = pListView.getChildAt(i)
            if (childView.tag == null || childView.tag.toString() != tag) {
                removeViews.add(childView)
            }
        }
        for (view in removeViews) {
            pListView.removeView(view)
        }
    }

    /**
     * quickListView滚动代理
     */
    override fun onScrollStart() {

    }

    override fun onScrollBeforeTriggerOffset() {

    }

    /**
     * Of the list events, only onScrolled is forwarded to the cards.
     */
    override fun onScrolled(offset: Int) {
        eventListeners.forEach {
            it.onScrolled(offset)
        }
    }

    override fun onScrollAfterTriggerOffset(offset: Int) {

    }

    override fun onScrollStop() {

    }

    override fun onLastVisibleItemPositionChanged(position: Int) {

    }

    override fun onLoadNextPage() {

    }

    internal fun containsStickyAnchor(anchor: View): Boolean = directChildContaining(anchor) != null

    internal fun isStickyAnchorMeasured(anchor: View): Boolean {
        val mountedRoot = directChildContaining(anchor) ?: return false
        // Both the anchor and the card that holds it must have a positive width and height.
        return anchor.width > 0 && anchor.height > 0 && mountedRoot.width > 0 && mountedRoot.height > 0
    }

    internal fun isStickyAnchorVisible(anchor: View): Boolean {
        val mountedRoot = directChildContaining(anchor) ?: return false
        // Checks only the anchor and its direct-child card, not any views between them.
        return anchor.visibility == VISIBLE && mountedRoot.visibility == VISIBLE
    }

    /**
     * Offset at which the level of the anchor's mounted root is about to hide, or null if the anchor is not visible.
     */
    internal fun offsetForStickyAnchor(anchor: View): Int? {
        if (!isStickyAnchorVisible(anchor)) return null
        val mountedRoot = directChildContaining(anchor) ?: return null
        // Null when the holding card lacks HeaderLayout params; otherwise the card's level is
        // passed to getAboutToHideLevelOffset.
        val params = mountedRoot.layoutParams as? HeaderLayout.LayoutParams ?: return null
        return getAboutToHideLevelOffset(params.level)
    }

    internal fun isAtStickyStart(anchor: View): Boolean {
        val (anchorTop, contentTop) = stickyAnchorGeometry(anchor) ?: return false
        // True only on an exact match, e.g. anchor top 150 and lowest pre-base child bottom 150.
        return anchorTop == contentTop
    }

    /**
     * Whether the price bar's position within the visible display frame calls for aligning the tab.
     */
    private fun needsPriceTabAlignment(priceTab: View): Boolean {
        val screen = Rect()
        priceTab.getWindowVisibleDisplayFrame(screen)
        // An empty display frame means no alignment. Otherwise the threshold test gets the tab's
        // screen y, the frame top and the frame height.
        if (screen.height() <= 0) return false

        val screenPosition = IntArray(2)
        priceTab.getLocationOnScreen(screenPosition)
        return ItemVisibilityUtil.isPastThreshold(screenPosition[1], screen.top, screen.height())
    }

    /**
     * Collapses the AI summary card above the price bar if there is one, then scrolls the tab above it
     * into alignment when needed before calling [onAligned].
     */
    internal fun alignPriceBarForPopup(anchor: View, onAligned: () -> Unit) {
        // When the anchor is not mounted, or its card is not among the bound holders, onAligned
        // runs at once.
        val anchorRoot = directChildContaining(anchor) ?: run {
            onAligned()
            return
        }
        val entry = boundHolders.entries.firstOrNull { it.value.itemView === anchorRoot } ?: run {
            onAligned()
            return
        }
        val index = entry.key
        // 查找渲染于AI汇总卡片
        val aiSummaryPinExpandableView = boundHolders.entries
            .firstOrNull {
                it.key < index &&
                (it.value as? ComponentCellHolder)
                    ?.component
                    ?.template
                    ?.componentType == "search_ai_summary_card"
            }?.value?.itemView?.findViewById<View>(R.id.ai_summary_pin_expandable_layout) as? PinExpandableCardLayout
        // 查找渲染于tab组件
        val tab = boundHolders.entries
            .firstOrNull {
                it.key < index &&
                (it.value as? ComponentCellHolder)
                    ?.component
                    ?.template
                    ?.componentType == "tab"
            }?.value?.itemView
        // The alignment check measures the anchor's holding card, not the anchor itself. When a
        // summary card exists, this runs only after its collapse and the next geometry commit, so
        // measurements reflect the collapsed layout.
        val action = {
            if (tab == null || !needsPriceTabAlignment(anchorRoot)) {
                onAligned()
            } else {
                scrollPriceTabToPinnedEdge(tab, anchorRoot, onAligned)
            }
        }

        if (aiSummaryPinExpandableView == null) {
            action()
        } else {
            aiSummaryPinExpandableView.collapseFully { doAfterGeometryCommit(action) }
        }
    }

    /**
     * Distance to scroll so the price bar ends up below the pinned items and the search title with a small gap;
     * 0 if no scroll is needed.
     */
    internal fun pricePanelScrollDistance(tabView: View, priceBarAnchor: View): Int {
        val tabLP = tabView.layoutParams as? HeaderLayout.LayoutParams ?: return 0
        val tabPosition = tabLP.position
        // The viewport top is the larger of the lowest level-2 child bottom placed before the tab
        // and the search title bottom. Example: 100 and 80 give 100; with tab top 400 and a bar 50
        // high, the tab needs 300 > 50. With bar top 460, the bar needs 360, and the result is
        // min(300, 360) − 50 − gap.
        val bottomSticky = (0 until childCount)
            .asSequence()
            .map { getChildAt(it) }
            .filter { child ->
                val childLP = child.layoutParams as? HeaderLayout.LayoutParams
                child !== tabView &&
                        child.visibility != GONE &&
                        childLP != null && childLP.level == 2 &&
                        childLP.position < tabPosition
            }
            .map { it.bottom }
            .maxOrNull() ?: paddingTop
        val searchTitleBottom = searchTitleBottomInHeader()
        val viewportTop = maxOf(bottomSticky, searchTitleBottom)
        val tabMoveNeeded = max(0, tabView.top - viewportTop)
        // No scroll when the tab is within one price-bar height of the viewport top.
        if (tabMoveNeeded <= priceBarAnchor.height) return 0
        val priceMoveNeeded = max(0, priceBarAnchor.top - viewportTop)
        val gap = DensityMath.dpToPx(6 * resources.displayMetrics.density)
        return max(0, minOf(tabMoveNeeded, priceMoveNeeded) - priceBarAnchor.height - gap)
    }

    private fun scrollPriceTabToPinnedEdge(tabView: View, priceBarAnchor: View, onAligned: () -> Unit) {
        val scrollDistance = pricePanelScrollDistance(tabView, priceBarAnchor)
        // With no partner or nothing to scroll, onAligned runs at once. Otherwise any running
        // scroll on the partner is stopped, it is scrolled by the distance, and onAligned runs on
        // the next animation frame.
        val priceBar = partner
        if (scrollDistance <= 0 || priceBar == null) {
            onAligned()
            return
        }

        priceBar.stopScroll()
        onPartnerScrollStart()
        priceBar.scrollBy(0, scrollDistance)
        postOnAnimation(onAligned)
    }

    private fun dismissTransientPanels(view: View) {
        (view as? SearchSortBar)?.dismissTransientPanels()
        if (view !is ViewGroup) return
        for (i in 0 until view.childCount) {
            dismissTransientPanels(view.getChildAt(i))
        }
    }

    /**
     * Dismisses transient UI owned by mounted cards, such as sort panels.
     */
    fun dismissTransientPanels() {
        // Only bound cards are visited, so children kept by tag are skipped.
        boundHolders.values.forEach { holder -> holder.itemView?.let(::dismissTransientPanels) }
    }

    /** Shows the whole header (offset 0), as a new AI summary request starts. */
    fun expandHeader() {
        flyTo(0)
    }

    /** Folds the header down to its pinned level, as the AI summary's first content arrives. */
    fun collapseHeader() {
        foldAsMuchAsPossible(HeaderLayout.LEVEL_PIN)
    }

}
