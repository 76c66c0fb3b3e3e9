/*
 * Keeps a copy of the current section's header item floating at the leading edge of a staggered
 * grid, and lets the next header push it out of the way as it arrives. An adapter observer keeps a
 * sorted list of header positions in step with inserts, removals and moves, and binary searches
 * over that list find the header that owns the first visible item. After each layout or scroll,
 * updateStickyContainer creates, reuses, rebinds or scraps the floating view and sets its
 * translation. Every call into the base layout manager that walks the children first detaches the
 * floating view and then reattaches it, so the base logic never sees that view. Scrolls that land
 * inside a section are offset by the header's height, or are held as pending and replayed once the
 * header has been bound.
 */
package com.alibaba.wireless.cyber.v2.view

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.multitab.NestedStaggeredGridLayoutManager
import com.taobao.uikit.feature.view.TRecyclerView
import kotlin.jvm.JvmField

class StickyStaggeredGridLayoutManager<T>(private val hostRecyclerView: NestedRecyclerView) :
    NestedStaggeredGridLayoutManager(hostRecyclerView) where T : RecyclerView.Adapter<*>, T : IStickyView {

    /**
     * Header item positions in layout terms, meaning adapter position plus headerPositionOffset,
     * kept in ascending order. Every binary search below relies on this order.
     */
    private val mContainerPositions = ArrayList<Int>(0)
    private val mContainerPositionsObserver: RecyclerView.AdapterDataObserver = ContainerPositionsAdapterDataObserver()
    private var mTranslationX: Float = 0f
    private var mTranslationY: Float = 0f
    private var mAdapter: T? = null
    /**
     * Count of header views in front of the wrapped adapter's items when the adapter is a
     * TRecyclerView.HeaderViewAdapter, otherwise 0.
     */
    private var headerPositionOffset: Int = 0

    /**
     * The floating header view. It is marked ignored, so the base layout manager neither scraps
     * nor recycles it. Because it is reattached after each base call, it sits last among the
     * children.
     */
    @JvmField
    var mStickyContainer: View? = null

    /**
     * Layout position that mStickyContainer is bound to, or -1 while no floating view exists.
     */
    private var mStickyContainerPosition = -1

    /**
     * Scroll target to apply once the floating header has been bound, or -1 for none. It is filled
     * by scrollToPositionWithOffset when the right header is not yet floating, and by state
     * restore.
     */
    @JvmField
    var mPendingScrollPosition = -1

    @JvmField
    var mPendingScrollOffset = 0

    /**
     * Moves the line the header sticks to on the horizontal axis. requestLayout makes the next
     * layout pass place the header again.
     */
    fun setStickyContainerTranslationX(translationX: Float) {
        mTranslationX = translationX
        this.requestLayout()
    }

    fun setStickyContainerTranslationY(translationY: Float) {
        mTranslationY = translationY
        this.requestLayout()
    }

    /**
     * Compares by identity, so only the live floating view matches, not an ordinary item bound to
     * the same position.
     */
    fun isStickyContainer(view: View?): Boolean {
        return view === mStickyContainer
    }

    /**
     * Rebuilds the header list for the new adapter and moves the observer over to it.
     */
    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        setAdapter(newAdapter)
    }

    /**
     * Reads the adapter again on attach, because the view's adapter may have been set before this
     * manager was attached.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        setAdapter(view.adapter)
    }

    override fun onFocusSearchFailed(
        focused: View,
        direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ): View? {
        // Detached so that the base focus search does not consider the floating view as a
        // candidate.
        detachStickyContainer()
        val view = super.onFocusSearchFailed(focused, direction, recycler, state)
        attachStickyContainer()

        return view
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        CyberLog.d("[CYBER_STICKY_TRACE][LAYOUT_BEGIN] sticky=$mStickyContainerPosition childCount=$childCount itemCount=${state.itemCount} pre=${state.isPreLayout}")
        // Keeps the floating view out of the base layout's child walk and out of its scrapping.
        detachStickyContainer()
        super.onLayoutChildren(recycler, state)
        attachStickyContainer()

        // A pre-layout pass describes the state before animations run, so the header is placed
        // only in the real pass. Passing true here forces a rebind, because the item data may have
        // changed.
        if (!state.isPreLayout) {
            updateStickyContainer(recycler, true)
        }
        CyberLog.d("[CYBER_STICKY_TRACE][LAYOUT_END] sticky=$mStickyContainerPosition childCount=$childCount")
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only the pending scroll is restored. The floating view itself is rebuilt by the next
        // layout, which calls bindStickyContainer, and that replays the pending scroll.
        val superState = if (state is SavedState) {
            val savedState = state as SavedState?
            mPendingScrollPosition = savedState!!.pendingScrollPosition
            mPendingScrollOffset = savedState.pendingScrollOffset
            savedState.superState
        } else {
            state
        }

        super.onRestoreInstanceState(superState)
    }

    /**
     * Wraps the base state together with the pending scroll, in the order that SavedState writes
     * it.
     */
    override fun onSaveInstanceState(): Parcelable {
        val ss = SavedState()
        ss.superState = super.onSaveInstanceState()
        ss.pendingScrollPosition = mPendingScrollPosition
        ss.pendingScrollOffset = mPendingScrollOffset

        return ss
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State?): Int {
        detachStickyContainer()
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        attachStickyContainer()
        // If nothing moved, the current header and its translation still hold, so the update is
        // skipped.
        if (scrolled != 0) {
            updateStickyContainer(recycler, false)
        }

        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        CyberLog.d("[CYBER_STICKY_TRACE][SCROLL_BEGIN] dy=$dy sticky=$mStickyContainerPosition childCount=$childCount")
        detachStickyContainer()
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        attachStickyContainer()
        if (scrolled != 0) {
            updateStickyContainer(recycler, false)
        }
        CyberLog.d("[CYBER_STICKY_TRACE][SCROLL_END] dy=$dy scrolled=$scrolled sticky=$mStickyContainerPosition childCount=$childCount")

        return scrolled
    }

    /**
     * The scroll extent, offset and range must come from the real items only, so the floating view
     * is detached while the base class measures them.
     */
    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int {
        detachStickyContainer()
        val extent = super.computeHorizontalScrollExtent(state)
        attachStickyContainer()

        return extent
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        detachStickyContainer()
        val offset = super.computeHorizontalScrollOffset(state)
        attachStickyContainer()

        return offset
    }

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int {
        detachStickyContainer()
        val range = super.computeHorizontalScrollRange(state)
        attachStickyContainer()

        return range
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        detachStickyContainer()
        val vector = super.computeScrollVectorForPosition(targetPosition)
        attachStickyContainer()

        return vector
    }

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int {
        detachStickyContainer()
        val extent = super.computeVerticalScrollExtent(state)
        attachStickyContainer()

        return extent
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        detachStickyContainer()
        val offset = super.computeVerticalScrollOffset(state)
        attachStickyContainer()

        return offset
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        detachStickyContainer()
        val range = super.computeVerticalScrollRange(state)
        attachStickyContainer()

        return range
    }

    /**
     * An offset of INVALID_OFFSET lets the base class choose the alignment, and the call still
     * goes through the header-aware path.
     */
    override fun scrollToPosition(position: Int) {
        scrollToPositionWithOffset(position, INVALID_OFFSET)
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        scrollToPositionWithOffset(position, offset, true)
    }

    private fun attachStickyContainer() {
        if (mStickyContainer != null) {
            attachView(mStickyContainer!!)
        }
    }

    private fun detachStickyContainer() {
        if (mStickyContainer != null) {
            detachView(mStickyContainer!!)
        }
    }

    /**
     * Exact binary search over the header list. It returns the index of a header at this position,
     * or -1 when the list is empty or has no header here.
     */
    private fun findContainerIndex(position: Int): Int {
        var left = 0
        var right = mContainerPositions.size - 1
        while (left <= right) {
            val middle = (left + right) / 2
            if (mContainerPositions[middle] > position) {
                right = middle - 1
            } else if (mContainerPositions[middle] < position) {
                left = middle + 1
            } else {
                return middle
            }
        }

        return -1
    }

    /**
     * Finds the index of the last header at or before position, which is the section the position
     * belongs to. For [2, 7, 15] and position 9 it returns 1, since 7 ≤ 9 < 15. For position 1 it
     * returns -1.
     */
    private fun findContainerIndexOrBefore(position: Int): Int {
        var left = 0
        var right = mContainerPositions.size - 1
        while (left <= right) {
            val middle = (left + right) / 2
            if (mContainerPositions[middle] > position) {
                right = middle - 1
            } else if (middle >= (mContainerPositions.size - 1) || mContainerPositions[middle + 1] > position) {
                return middle
            } else {
                left = middle + 1
            }
        }

        return -1
    }

    /**
     * Finds the index of the first header at or after position. For [2, 7, 15] and position 9 it
     * returns 2, and for position 16 it returns -1. Callers use it both as an insertion point and
     * as the start of a shift.
     */
    private fun findContainerIndexOrNext(position: Int): Int {
        var left = 0
        var right = mContainerPositions.size - 1
        while (left <= right) {
            val middle = (left + right) / 2
            if (middle > 0 && mContainerPositions[middle - 1] >= position) {
                right = middle - 1
            } else if (mContainerPositions[middle] >= position) {
                return middle
            } else {
                left = middle + 1
            }
        }

        return -1
    }

    /**
     * On a horizontal list, the header sits at mTranslationX, or at the far edge when
     * reverseLayout is set. It is clamped so it never overlaps the next header, which pushes it
     * out. A vertical list simply returns the offset.
     */
    private fun getX(stickyView: View, nextStickyView: View?): Float {
        if (orientation != RecyclerView.VERTICAL) {
            var x = mTranslationX
            if (reverseLayout) {
                x += (width - stickyView.width).toFloat()
            }
            if (nextStickyView != null) {
                x = if (reverseLayout) {
                    Math.max(nextStickyView.right.toFloat(), x)
                } else {
                    Math.min((nextStickyView.left - stickyView.width).toFloat(), x)
                }
            }

            return x
        }

        return mTranslationX
    }

    /**
     * On a vertical list the header sits at mTranslationY, clamped by the next header. For
     * example, with the offset at 0, a header 50 tall and the next header's top at 30, min(30 -
     * 50, 0) gives -20, so the header slides up by 20.
     */
    private fun getY(stickyView: View, nextStickyView: View?): Float {
        if (orientation == RecyclerView.VERTICAL) {
            var y = mTranslationY
            if (reverseLayout) {
                y += (height - stickyView.height).toFloat()
            }
            if (nextStickyView != null) {
                y = if (reverseLayout) {
                    Math.max(nextStickyView.bottom.toFloat(), y)
                } else {
                    Math.min((nextStickyView.top - stickyView.height).toFloat(), y)
                }
            }

            return y
        }

        return mTranslationY
    }

    /**
     * True when the anchor item has crossed the sticky line, for example when its top is above
     * mTranslationY in a normal vertical list. In that case a header item that is itself the
     * anchor must float instead of scrolling away.
     */
    private fun isViewOnBoundary(view: View): Boolean {
        if (orientation == RecyclerView.VERTICAL) {
            if (reverseLayout) {
                if (view.bottom - view.translationY > height + mTranslationY) {
                    return true
                }
            } else if (view.top + view.translationY < mTranslationY) {
                return true
            }
        } else {
            if (reverseLayout) {
                if (view.right - view.translationX > width + mTranslationX) {
                    return true
                }
            } else if (view.left + view.translationX < mTranslationX) {
                return true
            }
        }

        return false
    }

    /**
     * An anchor must be a live item that still reaches the sticky line. Removed or invalid items
     * are skipped, because their positions are no longer reliable.
     */
    private fun isViewValidAnchor(view: View, params: RecyclerView.LayoutParams): Boolean {
        if (!params.isItemRemoved && !params.isViewInvalid) {
            if (orientation == RecyclerView.VERTICAL) {
                if (reverseLayout) {
                    if (view.top + view.translationY <= height + mTranslationY) {
                        return true
                    }
                } else if (view.bottom - view.translationY >= mTranslationY) {
                    return true
                }
            } else {
                if (reverseLayout) {
                    if (view.left + view.translationX <= width + mTranslationX) {
                        return true
                    }
                } else if (view.right - view.translationX >= mTranslationX) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Lays the header out at the leading edge, across the padded cross axis. Its final place comes
     * only from translationX and translationY.
     */
    private fun measureAndLayout(stickyContainer: View) {
        measureChildWithMargins(stickyContainer, 0, 0)
        if (orientation == RecyclerView.VERTICAL) {
            stickyContainer.layout(paddingLeft, 0, width - paddingRight, stickyContainer.measuredHeight)
        } else {
            stickyContainer.layout(0, paddingTop, stickyContainer.measuredWidth, height - paddingBottom)
        }
    }

    /**
     * Clears the fields first, so the observer and the layout code see no header while the view is
     * torn down. Translation is reset so a recycled view does not come back shifted. The view must
     * stop being ignored before it can be given back to the recycler. With a null recycler the
     * view is only removed.
     */
    private fun scrapStickyContainer(recycler: RecyclerView.Recycler?) {
        val stickyContainer = mStickyContainer ?: return
        val stickyContainerPosition = mStickyContainerPosition
        CyberLog.d("[CYBER_STICKY_TRACE][SCRAP] pos=$stickyContainerPosition childCount=${childCount} recycler=${recycler != null}")
        mStickyContainer = null
        mStickyContainerPosition = -1
        stickyContainer.translationX = 0f
        stickyContainer.translationY = 0f
        val adapter = mAdapter
        if (adapter is IStickyView.ViewSetup) {
            adapter.teardownStickyContainerView(stickyContainer)
        }
        stopIgnoringView(stickyContainer)
        if (recycler != null) {
            removeAndRecycleView(stickyContainer, recycler)
        } else {
            removeView(stickyContainer)
        }
    }

    /**
     * Moves the observer from the old adapter to the new one. The position offset is worked out
     * before the wrapped adapter is unwrapped, and calling onChanged rebuilds the header list at
     * once.
     */
    private fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        mAdapter?.unregisterAdapterDataObserver(mContainerPositionsObserver)
        val isWrapped = adapter is TRecyclerView.HeaderViewAdapter
        headerPositionOffset = if (isWrapped) hostRecyclerView.headerViewsCount else 0
        val actualAdapter = if (isWrapped) (adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter else adapter
        if (actualAdapter is IStickyView) {
            @Suppress("UNCHECKED_CAST")
            mAdapter = actualAdapter as T
            mAdapter?.registerAdapterDataObserver(mContainerPositionsObserver)
            mContainerPositionsObserver.onChanged()
        } else {
            // A plain adapter has no headers, so the list is emptied and every search returns -1.
            mAdapter = null
            mContainerPositions.clear()
        }
    }

    fun setPendingScroll(position: Int, offset: Int) {
        mPendingScrollPosition = position
        mPendingScrollOffset = offset
    }

    /**
     * Turns a layout position into the inner adapter's own position by removing the header views
     * in front. toLayoutPosition does the reverse.
     */
    private fun toAdapterPosition(layoutPos: Int): Int {
        return layoutPos - headerPositionOffset
    }

    private fun toLayoutPosition(adapterPos: Int): Int {
        return adapterPos + headerPositionOffset
    }

    /**
     * Works out which header should float and where, using the first child that still reaches the
     * sticky line as the anchor. The layoutPass flag forces a rebind even when the position has
     * not changed.
     */
    private fun updateStickyContainer(recycler: RecyclerView.Recycler, layoutPass: Boolean) {
        var recycle = false
        val containersSize = mContainerPositions.size
        val childCount = childCount

        // find anchor view and pos
        var firstView: View? = null
        var firstPos = -1
        var i = 0
        while (i < childCount) {
            val child = getChildAt(i)
            if (child != null) {
                val lp: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
                if (isViewValidAnchor(child, lp)) {
                    firstView = child
                    firstPos = lp.viewAdapterPosition
                    break
                }
            }
            ++i
        }
        // With nothing to anchor on, no header can float.
        if (firstView == null || firstPos == -1) {
            if (mStickyContainer != null) {
                scrapStickyContainer(recycler)
            }
            return
        }

        // find associated sticky container
        val stickyContainerIndex = findContainerIndexOrBefore(firstPos)
        // nextStickyContainerPos stays -1 when the owning header is the last one in the list.
        val stickyContainerPos = if (stickyContainerIndex != -1) mContainerPositions[stickyContainerIndex] else -1
        val nextStickyContainerIndex = stickyContainerIndex + 1
        val nextStickyContainerPos = if (containersSize > nextStickyContainerIndex) mContainerPositions[nextStickyContainerIndex] else -1

        // and shift it to correct position if necessary
        var nextStickyContainerView: View? = null
        // A header floats only when the anchor is past its own header, or is that header crossing
        // the line, and when the next item is not itself a header. Back-to-back headers make
        // floating pointless.
        if (stickyContainerPos != -1 && (stickyContainerPos != firstPos || isViewOnBoundary(firstView))
            && nextStickyContainerPos != stickyContainerPos + 1
        ) {
            val adapter = mAdapter
            val container = mStickyContainer
            if (container != null && adapter != null) {
                // An existing floating view is reused only if its view type matches the one the
                // adapter reports for the new header. Otherwise it is scrapped and a new one is
                // created.
                recycle = getItemViewType(container) == adapter.getItemViewType(toAdapterPosition(stickyContainerPos))
            }

            if (!recycle && mStickyContainer != null) {
                scrapStickyContainer(recycler)
            }
            if (mStickyContainer == null) {
                createStickyContainer(recycler, stickyContainerPos)
            }
            // While scrolling, the view is rebound only when the owning header changes. In a
            // layout pass it is always rebound to pick up new data.
            if (!layoutPass) {
                if (getPosition(mStickyContainer!!) != stickyContainerPos) {
                    bindStickyContainer(recycler, stickyContainerPos)
                }
            } else {
                bindStickyContainer(recycler, stickyContainerPos)
            }
            if (nextStickyContainerPos != -1) {
                // i is the child index of the anchor view
                nextStickyContainerView = getChildAt(nextStickyContainerPos - firstPos + i)
                // Because the floating view is the last child, the computed index can land on it,
                // and it must not push itself.
                if (nextStickyContainerView === mStickyContainer) {
                    nextStickyContainerView = null
                }
            }
            mStickyContainer?.translationX = getX(mStickyContainer as View, nextStickyContainerView)
            mStickyContainer?.translationY = getY(mStickyContainer as View, nextStickyContainerView)
        } else if (mStickyContainer != null) {
            scrapStickyContainer(recycler)
        }
    }

    /**
     * Lets the adapter wrap view creation and binding in its own scope. If the scope returns null,
     * the block is run directly.
     */
    private fun <R> withStickyBinding(block: () -> R): R {
        val adapter = mAdapter
        if (adapter is IStickyView.BindingScope) {
            adapter.withStickyBinding(block)?.let { return it }
        }
        return block()
    }

    /**
     * Gets a view for the header position from the recycler, adds it, lays it out and marks it
     * ignored, so the base layout manager leaves it alone from then on.
     */
    private fun createStickyContainer(recycler: RecyclerView.Recycler, stickyContainerPos: Int) {
        val view = withStickyBinding { recycler.getViewForPosition(stickyContainerPos) }
        val adapter = mAdapter
        if (adapter is IStickyView.ViewSetup) {
            adapter.setupStickyContainerView(view)
        }
        addView(view)
        measureAndLayout(view)
        ignoreView(view)
        mStickyContainer = view
        mStickyContainerPosition = stickyContainerPos
    }

    /**
     * Binds the floating view to the header position and lays it out again. If a scroll is
     * pending, it is replayed after the next global layout, once the header's height is known. The
     * listener removes itself so it runs only once.
     */
    private fun bindStickyContainer(recycler: RecyclerView.Recycler, stickyContainerPos: Int) {
        if (mStickyContainer == null) return
        withStickyBinding { recycler.bindViewToPosition(mStickyContainer!!, stickyContainerPos) }
        mStickyContainerPosition = stickyContainerPos
        measureAndLayout(mStickyContainer!!)
        if (mPendingScrollPosition != -1) {
            val viewTreeObserver = mStickyContainer!!.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (mPendingScrollPosition != -1) {
                        scrollToPositionWithOffset(mPendingScrollPosition, mPendingScrollOffset)
                        // Clears the request after it is replayed, in case the replay stored a new
                        // pending scroll.
                        setPendingScroll(-1, INVALID_OFFSET)
                    }
                }
            })
        }
    }

    /**
     * Applies header-aware scroll rules to a position inside a section that is not itself a
     * header. If the item right before it is the header, the scroll goes to that header. If the
     * same header is already floating, the offset grows by the header's height so the target is
     * not hidden. Otherwise the scroll is stored as pending and repeated once the header has been
     * bound.
     */
    private fun scrollToPositionWithOffset(position: Int, offset: Int, useStickyContainers: Boolean) {
        setPendingScroll(-1, INVALID_OFFSET)
        if (!useStickyContainers) {
            super.scrollToPositionWithOffset(position, offset)
        } else {
            val stickyContainerIndex = findContainerIndexOrBefore(position)
            if (stickyContainerIndex != -1 && findContainerIndex(position) == -1) {
                if (findContainerIndex(position - 1) != -1) {
                    super.scrollToPositionWithOffset(position - 1, offset)
                } else if (mStickyContainer != null && stickyContainerIndex == findContainerIndex(mStickyContainerPosition)) {
                    // INVALID_OFFSET cannot be added to, so it is treated as an offset of 0 before
                    // the header's height is added.
                    val correctedOffset = if (offset == INVALID_OFFSET) 0 else offset
                    super.scrollToPositionWithOffset(position, mStickyContainer!!.height + correctedOffset)
                } else {
                    setPendingScroll(position, offset)
                    super.scrollToPositionWithOffset(position, offset)
                }
            } else {
                super.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    /**
     * Keeps mContainerPositions sorted and in layout positions as the adapter changes. It scraps
     * the floating view when the header it shows disappears.
     */
    inner class ContainerPositionsAdapterDataObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            rebuildContainerPositions()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            rebuildContainerPositions()
        }

        /**
         * Shifts existing headers at or after the insert point, then adds any inserted headers in
         * sorted order. For example, [2, 7] with 3 items inserted at 5 becomes [2, 10]. If the
         * inserted item 6 is a header, the list becomes [2, 6, 10].
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val layoutStart = toLayoutPosition(positionStart)
            val containersSize = mContainerPositions.size
            if (containersSize > 0) {
                var i = findContainerIndexOrNext(layoutStart)
                while (i != -1 && i < containersSize) {
                    mContainerPositions[i] += itemCount
                    ++i
                }
            }
            for (i in positionStart until positionStart + itemCount) {
                val adapterPos = i
                if (mAdapter!!.isStickyContainer(adapterPos)) {
                    val layoutPos = toLayoutPosition(adapterPos)
                    val insertIndex = findContainerIndexOrNext(layoutPos)
                    if (insertIndex != -1) {
                        mContainerPositions.add(insertIndex, layoutPos)
                    } else {
                        mContainerPositions.add(layoutPos)
                    }
                }
            }
        }

        /**
         * Entries inside the moved block shift by the move distance. Entries between the block and
         * its target shift by itemCount the other way, and the walk stops at the first entry
         * beyond both. Moving 1 item from 3 to 6 in [3, 8] gives [6, 8].
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            val layoutFrom = toLayoutPosition(fromPosition)
            val layoutTo = toLayoutPosition(toPosition)
            val containersSize = mContainerPositions.size
            if (containersSize <= 0) {
                return
            }
            var i: Int
            if (layoutFrom < layoutTo) {
                i = findContainerIndexOrNext(layoutFrom)
                while (i != -1 && i < containersSize) {
                    if (mContainerPositions[i] < layoutFrom || mContainerPositions[i] >= layoutFrom + itemCount) {
                        if (mContainerPositions[i] < layoutFrom + itemCount || mContainerPositions[i] > layoutTo) {
                            return
                        }
                        mContainerPositions[i] = mContainerPositions[i] - itemCount
                        sortContainerAtIndex(i)
                        ++i
                        continue
                    }
                    mContainerPositions[i] = mContainerPositions[i] + (layoutTo - layoutFrom)
                    sortContainerAtIndex(i)
                    ++i
                }
            } else {
                i = findContainerIndexOrNext(layoutTo)
                while (i != -1 && i < containersSize) {
                    if (mContainerPositions[i] < layoutFrom || mContainerPositions[i] >= layoutFrom + itemCount) {
                        if (mContainerPositions[i] < layoutTo || mContainerPositions[i] > layoutFrom) {
                            return
                        }
                        mContainerPositions[i] = mContainerPositions[i] + itemCount
                        sortContainerAtIndex(i)
                        ++i
                        continue
                    }
                    mContainerPositions[i] = layoutTo - layoutFrom + mContainerPositions[i]
                    sortContainerAtIndex(i)
                    ++i
                }
            }
        }

        /**
         * Removes headers that fall in the removed range, walking backwards so earlier indices
         * stay valid. It scraps the floating view if its header is gone, then shifts later entries
         * down. For example, [2, 7, 15] with 2 items removed at 6 becomes [2, 13].
         */
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            val layoutStart = toLayoutPosition(positionStart)
            var containersSize = mContainerPositions.size
            if (containersSize > 0) {
                var i = layoutStart + itemCount - 1
                while (i >= layoutStart) {
                    val index = findContainerIndex(i)
                    if (index != -1) {
                        mContainerPositions.removeAt(index)
                        --containersSize
                    }
                    --i
                }
                if (mStickyContainer != null && !mContainerPositions.contains(mStickyContainerPosition)) {
                    scrapStickyContainer(null)
                }
                i = findContainerIndexOrNext(layoutStart + itemCount)
                while (i != -1 && i < containersSize) {
                    mContainerPositions[i] = mContainerPositions[i] - itemCount
                    ++i
                }
            }
        }

        /**
         * Takes one entry out and puts it back at its sorted index. The move handler needs this
         * after changing a value in place.
         */
        fun sortContainerAtIndex(index: Int) {
            val containerPosition = mContainerPositions.removeAt(index)
            val insertIndex = findContainerIndexOrNext(containerPosition)
            if (insertIndex != -1) {
                mContainerPositions.add(insertIndex, containerPosition)
            } else {
                mContainerPositions.add(containerPosition)
            }
        }

        /**
         * Rescans every adapter item for headers. The cost grows with itemCount, so this runs only
         * for a full change or a range change.
         */
        private fun rebuildContainerPositions() {
            mContainerPositions.clear()
            val adapter = mAdapter
            if (adapter != null) {
                val n = adapter.itemCount
                for (i in 0 until n) {
                    if (mAdapter!!.isStickyContainer(i)) {
                        mContainerPositions.add(toLayoutPosition(i))
                    }
                }
                if (mStickyContainer != null && !mContainerPositions.contains(mStickyContainerPosition)) {
                    scrapStickyContainer(null)
                }
            }
        }
    }

    /**
     * Parcelable holder for the base state plus the pending scroll. The constructor must read
     * fields in the same order that writeToParcel writes them.
     */
    class SavedState() : Parcelable {
        var pendingScrollPosition = 0
        var pendingScrollOffset = 0
        var superState: Parcelable? = null

        constructor(parcel: Parcel) : this() {
            superState = parcel.readParcelable(SavedState::class.java.classLoader)
            pendingScrollPosition = parcel.readInt()
            pendingScrollOffset = parcel.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superState, flags)
            parcel.writeInt(pendingScrollPosition)
            parcel.writeInt(pendingScrollOffset)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * Int.MIN_VALUE marks that no explicit offset was given. The scroll code checks for this
         * value before adding the header's height.
         */
        private const val INVALID_OFFSET = Int.MIN_VALUE
    }
}
