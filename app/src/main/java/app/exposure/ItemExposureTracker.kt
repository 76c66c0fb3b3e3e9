/*
 * Reports which RecyclerView positions count as exposed by passing each qualifying position to an
 * OnItemExposeListener. A check runs after the first global layout, on every scroll event, and
 * after the next layout whenever observeLayout is called. Each check reads the visible position
 * range from the layout manager, finds the laid-out view for each position and measures how much
 * of it is on screen. No state is kept between checks, so a position is reported again on every
 * check in which it still qualifies.
 */
package app.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.util.DensityUtil2

class ItemExposureTracker(val recyclerView: RecyclerView, private val itemExposeListener: OnItemExposeListener) {
    init {
        // One-shot: the listener removes itself after its first call, so this covers only the
        // initial layout, and later layouts need observeLayout.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                checkVisibleItems()
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        })
        // Stays attached for the tracker's lifetime, since this class never removes it, and every
        // scroll callback runs a full check.
        recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkVisibleItems()
            }
        })
    }

    /**
     * 在下一次布局完成后检查可见 item 的曝光
     */
    fun observeLayout() {
        // A data change that lays out new items without scrolling fires no onScrolled. Each call
        // adds its own self-removing listener, so several calls before one layout run the check
        // that many times.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                checkVisibleItems()
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        })
    }

    fun checkVisibleItems() {
        var firstIndex : Int? = null
        var lastIndex : Int? = null
        val layoutManager = recyclerView.layoutManager
        // Stays -1 for any other layout manager, but then both indices stay null and no item is
        // checked.
        var orientation = -1
        try {
            if (layoutManager is LinearLayoutManager) {
                orientation = layoutManager.orientation
                firstIndex = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                lastIndex = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            } else if (layoutManager is GridLayoutManager) {
                orientation = layoutManager.orientation
                firstIndex = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                lastIndex = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                orientation = layoutManager.orientation
                val index = getStaggeredVisibleRange(layoutManager)
                firstIndex = index[0]
                lastIndex = index[1]
            }
            // The find methods return NO_POSITION (-1) when nothing is laid out, and that case
            // fails this check. Positions where findViewByPosition returns null are skipped and
            // the rest of the range is still checked.
            if (firstIndex != null && lastIndex != null && firstIndex <= lastIndex) {
                for (index in firstIndex..lastIndex!!) {
                    val view = layoutManager!!.findViewByPosition(index) ?: continue
                    checkItemExposure(index, orientation, view)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the smallest first position and the largest last position across all spans. For
     * example, firsts [4, 3] and lasts [9, 11] give [3, 11]. Spans with no visible items may
     * report -1, which is ignored for the first index.
     */
    fun getStaggeredVisibleRange(layoutManager: StaggeredGridLayoutManager): IntArray {
        val spanCount = layoutManager.spanCount
        val firstVisibleItemPositions = IntArray(spanCount)
        val lastVisibleItemPositions = IntArray(spanCount)

        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)

        // Seeded from span 0, which may itself be -1. The firstIndex < 0 test in the loop lets any
        // later non-negative value replace it, and with one span both loops are skipped.
        var firstIndex = firstVisibleItemPositions[0]
        var lastIndex = lastVisibleItemPositions[0]

        for (i in 1 until spanCount) {
            val firstVisibleItemPosition = firstVisibleItemPositions[i]
            if (firstVisibleItemPosition >= 0 && (firstIndex < 0 || firstIndex > firstVisibleItemPosition)) {
                firstIndex = firstVisibleItemPosition
            }
        }

        for (i in 1 until spanCount) {
            val lastVisibleItemPosition = lastVisibleItemPositions[i]
            // A -1 from an empty span is never larger than a real position, so a plain maximum is
            // enough here.
            if (lastIndex < lastVisibleItemPosition) {
                lastIndex = lastVisibleItemPosition
            }
        }

        return intArrayOf(firstIndex, lastIndex)
    }

    /**
     * 可见部分超过 item 在滚动方向上尺寸的三分之一且与屏幕相交时，视为曝光
     */
    fun checkItemExposure(index: Int, orientation: Int, view: View) {
        val rect = Rect()
        val topVisible = view.getGlobalVisibleRect(rect)
        // For a vertical list with measuredHeight 300, the threshold is 100 after integer
        // division, so a visible height of 120 passes and exactly 100 fails. Only the axis that
        // matches orientation is tested, and an orientation of -1 never passes.
        val hasValidHeight = if (orientation == LinearLayoutManager.VERTICAL) rect.height() > view.measuredHeight / 3 else false
        val hasValidWidth =
            if (orientation == LinearLayoutManager.HORIZONTAL) rect.width() > view.measuredWidth / 3 else false
        val hasValidSize = hasValidHeight || hasValidWidth
        val screenHeight: Int = DensityUtil2.getScreenHeight()
        val screenWidth: Int = DensityUtil2.getScreenWidth()
        // intersect clips rect in place and returns false when it misses the screen. It runs after
        // the size tests, so those tests use the unclipped global rect.
        val visibleInScreenArea = rect.intersect(Rect(0, 0, screenWidth, screenHeight))
        if (topVisible && hasValidSize && visibleInScreenArea) {
            itemExposeListener.onItemViewVisible(recyclerView, true, index)
        }
    }
}
