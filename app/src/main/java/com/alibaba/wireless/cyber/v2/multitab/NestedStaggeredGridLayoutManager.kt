/*
 * Lays out items in a two-column vertical staggered grid and decides whether a nested parent or
 * child list may scroll vertically. It also catches exceptions from base layout, scroll and
 * item-add calls, and either prints them or reports them as DataTrack custom events.
 * setChildRecyclerView chooses the role. In the parent role, scrolling depends on the
 * NestedRecyclerView's direction and edge checks. The first onLayoutChildren call looks up
 * RecyclerView's non-public markItemDecorInsetsDirty by reflection and caches it for later layout
 * and animation calls. After each layout, child heights are recorded per position, and
 * computeVerticalScrollOffset sums them to estimate the scroll offset.
 */
package com.alibaba.wireless.cyber.v2.multitab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack
import java.lang.reflect.Method
import java.util.HashMap

open class NestedStaggeredGridLayoutManager(private var recyclerView: NestedRecyclerView): StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
    /**
     * Defaults to false, so the manager starts in the parent role and applies the edge checks in
     * canScrollVertically.
     */
    private var isChildRecyclerView = false

    private var reflectError = false // 反射异常 找不到对应方法

    /**
     * Stays null until onLayoutChildren finds the method, so requestSimpleAnimationsInNextLayout
     * does nothing before the first layout.
     */
    private var markItemDecorInsetsDirty: Method? = null

    /**
     * Maps adapter position to the last measured pixel height, filled in onLayoutCompleted and
     * read by computeVerticalScrollOffset.
     */
    private val heightMap = HashMap<Int, Int>()

    /**
     * When false, vertical scrolling is refused in both roles.
     */
    private var isScrollEnabled = true

    fun setChildRecyclerView(isChild: Boolean) {
        isChildRecyclerView = isChild
    }

    fun isChildRecyclerView(): Boolean {
        return isChildRecyclerView
    }

    fun setRecyclerView(recyclerView: NestedRecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.isScrollEnabled = scrollEnabled
    }

    /**
     * Returning false tells RecyclerView to skip the pre-layout pass used for predictive item
     * animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        if (!isScrollEnabled) return false
        val childCanScroll = super.canScrollVertically()
        // As parent, scrolling needs base scrollability plus one of two cases. Moving up requires
        // the last item at the top or no upward scroll left. Moving down requires either not being
        // at the bottom or the last item having reached the bottom. For example, scrolling down
        // with isReachBottom true and isLastItemReachBottom false refuses the scroll.
        return if (!isChildRecyclerView) {
            // 当前recyclerView是父RecyclerView
            val topScroll = !recyclerView.isScrollDown && (recyclerView.isLastItemReachTopOrCannotScrollUp())
            val scrollReachBottom = recyclerView.isReachBottom()
            val bottomScroll = recyclerView.isScrollDown && (!scrollReachBottom || (scrollReachBottom && recyclerView.isLastItemReachBottom()))
            childCanScroll && (topScroll || bottomScroll)
        } else {
            // 当前recyclerView是子RecyclerView
            childCanScroll
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // The lookup runs at most once: success caches the method, and failure sets
            // reflectError so no further lookup is tried.
            if (markItemDecorInsetsDirty == null && !reflectError) {
                try {
                    markItemDecorInsetsDirty =
                        RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
                    markItemDecorInsetsDirty?.isAccessible = true
                } catch (er: NoSuchMethodException) {
                    er.printStackTrace()
                    reflectError = true
                }
            }

            // item 结构变化时，更新对应的ItemDecorInsetsDirty状态
            if (markItemDecorInsetsDirty != null && state.didStructureChange()) {
                try {
                    markItemDecorInsetsDirty?.invoke(recyclerView)
                } catch (er: Throwable) {
                    er.printStackTrace()
                }
            }

            // Any Throwable from the base layout is caught and its stack trace printed, so that
            // layout pass is skipped.
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        try {
            markItemDecorInsetsDirty?.invoke(recyclerView)
        } catch (er: Throwable) {
            er.printStackTrace()
        }
    }

    override fun onItemsAdded(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int
    ) {
        // Any Throwable from the base handling of inserted items is printed instead of
        // propagating.
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 返回对RecyclerView的scroll y 偏移的大致估算
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        var scrollOffset = 0
        try {
            // Returns one position per span, and span 0's entry is used as the reference child.
            val firstChildPositionArray = findFirstVisibleItemPositions(null)
            val firstChildView: View
            if (firstChildPositionArray.isEmpty()) {
                return 0
            }
            val firstChildPosition = firstChildPositionArray[0]
            firstChildView = findViewByPosition(firstChildPosition)!!
            // Negating top gives the pixels of that child already scrolled off. For example,
            // position 3 with top -40 and stored heights 200, 180 and 220 gives 40 + 600 = 640.
            scrollOffset += (-firstChildView.top)
            if (firstChildPosition > 0) {
                for (i in 0 until firstChildPosition) {
                    // Positions that have never been laid out add 0, so the estimate may fall
                    // short.
                    scrollOffset += heightMap[i] ?: 0
                }
            }
        } catch (e: Exception) {
        }
        // If the view lookup fails, the exception is swallowed and the offset stays 0. A later
        // failure returns the partial sum.
        return scrollOffset
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Heights of the attached children are recorded after each completed layout; entries at
        // positions beyond the current item count are dropped.
        heightMap.keys.retainAll { it < state.itemCount }
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Each attached child overwrites its position's height, so the stored values follow
            // the latest layout.
            heightMap[getPosition(view!!)] = view.height
        }
    }

    override fun onScrollStateChanged(state: Int) {
        try {
            // An Exception here is reported as a custom event carrying its message, instead of
            // crashing.
            super.onScrollStateChanged(state)
        } catch (e: Exception) {
            val map = HashMap<String, String?>()
            map["msg"] = e.message
            DataTrack.getInstance().customEvent("", "StaggerOnScrollStateChangedException",  map)
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        var scrollBy = 0
        try {
            scrollBy = super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            val map = HashMap<String, String?>()
            map["msg"] = e.message
            DataTrack.getInstance().customEvent("", "StaggerManagerScrollVerticallyException",  map);
        }
        // Stays 0 when the base scroll threw, so RecyclerView sees the scroll as consumed by
        // nothing.
        return scrollBy
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // The manager is built vertical, so this normally takes the MATCH_PARENT-width branch.
        return if (this.canScrollHorizontally()) {
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // Only this class's LayoutParams pass, so other params are converted through
        // generateLayoutParams.
        return lp is LayoutParams
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return LayoutParams(c, attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (lp is ViewGroup.MarginLayoutParams) {
            // The smart cast makes Kotlin pick the MarginLayoutParams constructor here, which
            // keeps the margins. The else branch uses the plain ViewGroup.LayoutParams
            // constructor.
            LayoutParams(lp)
        } else {
            LayoutParams(lp)
        }
    }

    class LayoutParams : StaggeredGridLayoutManager.LayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.MarginLayoutParams?) : super(source)

        constructor(source: ViewGroup.LayoutParams?) : super(source)

        constructor(source: RecyclerView.LayoutParams?) : super(source)

        override fun getViewLayoutPosition(): Int {
            // Returns -1 instead of throwing when the base lookup raises NullPointerException.
            return try {
                super.getViewLayoutPosition()
            } catch (e: NullPointerException) {
                -1
            }
        }
    }
}
