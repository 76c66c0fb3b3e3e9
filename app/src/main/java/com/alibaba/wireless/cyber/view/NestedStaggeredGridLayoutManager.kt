/*
 * Lays out items in a two-column vertical staggered grid and wraps several base-class callbacks in
 * try/catch, so exceptions are printed or sent to DataTrack instead of propagating. On the first
 * layout pass it looks up RecyclerView's declared markItemDecorInsetsDirty by reflection and
 * caches the Method. It then invokes that method on the bound RecyclerView before layouts that run
 * simple animations, and whenever simple animations are requested for the next layout. After each
 * completed layout it records child heights by adapter position, and computeVerticalScrollOffset
 * sums them to build the scroll offset.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.ut.DataTrack
import java.lang.reflect.Method

/**
 * <p>
 * 通过反射调用RecyclerView的markItemDecorInsetsDirty方法
 * 反射只在onLayoutChildren中做一次处理
 */
class NestedStaggeredGridLayoutManager(private val recyclerView: RecyclerView) : StaggeredGridLayoutManager(2, VERTICAL) {
    /**
     * Cached reflected method. It stays null until onLayoutChildren first finds it, so
     * requestSimpleAnimationsInNextLayout does nothing before the first layout pass.
     */
    private var markItemDecorInsetsDirty: Method? = null
    /**
     * Set when the lookup throws NoSuchMethodException, which stops onLayoutChildren from retrying
     * the reflection on every later pass.
     */
    private var reflectError = false

    /**
     * 记录各位置子View的高度
     */
    private val heightMap = HashMap<Int, Int>()

    /**
     * Returning false means RecyclerView runs no predictive pre-layout pass for this manager, so
     * only simple animations apply.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        if (markItemDecorInsetsDirty != null) {
            try {
                markItemDecorInsetsDirty!!.invoke(recyclerView)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            if (markItemDecorInsetsDirty == null && !reflectError) { //只反射一次
                try {
                    // getDeclaredMethod searches only methods declared on RecyclerView itself, and
                    // isAccessible is set so invoke can call the method from this class.
                    markItemDecorInsetsDirty = RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
                    if (markItemDecorInsetsDirty != null) {
                        markItemDecorInsetsDirty?.isAccessible = true
                    }
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                    reflectError = true
                }
            }
            // Insets are marked dirty before the base layout only when this pass will run simple
            // animations. A failing invoke is printed and layout still proceeds.
            if (markItemDecorInsetsDirty != null && state.willRunSimpleAnimations()) {
                try {
                    markItemDecorInsetsDirty!!.invoke(recyclerView)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
            // Any throwable from the base layout is caught and its stack trace printed, so a failed
            // pass leaves the previous layout on screen.
            super.onLayoutChildren(recycler, state)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Exceptions thrown by the base class while it handles inserted items are printed and dropped,
     * so the adapter notification does not crash.
     */
    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * If the base scroll throws an Exception, its message is sent as a custom event and 0 is
     * returned, which tells RecyclerView that no distance was consumed.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var scrollRange = 0
        try {
            scrollRange = super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            val map = HashMap<String, String?>()
            map.put("msg", e.message)
            DataTrack.getInstance().customEvent("", "StaggerManagerScrollVerticallyException", map)
        }
        return scrollRange
    }


    /**
     * Exceptions from the base scroll-state handling are reported with their message in the same
     * way and not rethrown.
     */
    override fun onScrollStateChanged(state: Int) {
        try {
            super.onScrollStateChanged(state)
        } catch (e: Exception) {
            val map = HashMap<String, String?>()
            map.put("msg", e.message)
            DataTrack.getInstance().customEvent("", "StaggerOnScrollStateChangedException", map)
        }
    }

    /**
     * 除了做最后一次layout的事情，
     * 把新一轮layout中子View的高度都记录到散列中
     *
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // The map keeps heights of every position laid out so far, keyed by adapter position;
        // entries at positions beyond the current item count are dropped.
        heightMap.keys.retainAll { it < state.itemCount }
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            heightMap[getPosition(child!!)] = child.height
        }
    }

    /**
     * 获取布局最上方View 的 距离顶部的纵向滚动偏移
     * 纵向滚动偏移 = 第一个可见item的top的相反数 + 它之前所有item的高度和
     *
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // 如果当前布局中一个子View都没有，那么直接返回0 ，下面的所有，都是 布局中有点东西的情况
        if (childCount == 0) {
            return 0
        }
        try {
            // One entry is returned per span. Only index 0, the first span's position, is used for
            // the offset.
            val firstVisibleItemPositions = findFirstVisibleItemPositions(null)
            // 没有可见位置时直接返回0
            if (firstVisibleItemPositions.isEmpty()) {
                return 0
            }
            // If findViewByPosition returns null, the resulting NullPointerException is caught
            // below and 0 is returned.
            val view = findViewByPosition(firstVisibleItemPositions[0])
            // 布局的纵向滚动偏移 = 第一个可见子View的top相反数 + 第一个可见item之前子view的高度
            val topRelatedToRecyclerViewNumber = -view!!.top
            var totalHeight = topRelatedToRecyclerViewNumber
            val firstUnvisibleItemPostion = firstVisibleItemPositions[0]
            for (i in 0 until firstUnvisibleItemPostion) {
                // Positions never laid out add 0, so the offset may be low. Example: heights 100
                // and 120 at positions 0 and 1, first visible at 2 with top -30 gives 250.
                totalHeight += heightMap[i] ?: 0
            }
            return totalHeight
        } catch (e: Exception) {

        }
        // Reached only when an Exception was thrown inside the try block.
        return 0
    }

    /**
     * With the VERTICAL orientation passed to the constructor, canScrollHorizontally is false, so
     * children get MATCH_PARENT width and WRAP_CONTENT height.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return if (canScrollHorizontally()) {
            LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return LayoutParams(c, attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        if (lp is ViewGroup.MarginLayoutParams) {
            return LayoutParams(lp)
        } else {
            return LayoutParams(lp)
        }
    }

    /**
     * Only this class's own LayoutParams pass the check, so RecyclerView converts views carrying
     * other params through generateLayoutParams.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        return lp is LayoutParams
    }

    /**
     * The subclass keeps every base constructor and exists so that getViewLayoutPosition can be
     * overridden.
     */
    class LayoutParams : StaggeredGridLayoutManager.LayoutParams {
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {}
        constructor(width: Int, height: Int) : super(width, height) {}
        constructor(source: ViewGroup.MarginLayoutParams) : super(source) {}
        constructor(source: ViewGroup.LayoutParams) : super(source) {}
        constructor(source: RecyclerView.LayoutParams) : super(source) {}

        /**
         * 父类取位置时可能抛出空指针，这里捕获后返回-1
         */
        override fun getViewLayoutPosition(): Int {
            var result = -1
            try {
                result = super.getViewLayoutPosition()
            } catch (e: NullPointerException) {

            }
            return result
        }
    }
}
