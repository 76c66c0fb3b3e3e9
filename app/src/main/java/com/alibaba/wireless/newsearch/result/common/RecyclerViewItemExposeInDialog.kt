/*
 * Reports which items of a RecyclerView are on screen to an OnItemExposeListener. The constructor
 * adds a one-shot global layout listener for the first pass and a scroll listener for every later
 * pass. Both call handleCurrentVisibleItems, which gets the first-to-last visible positions from
 * the layout manager and passes each item's view to isViewVisible, which may call the listener.
 * Every method and accessor first asks InstrumentAPI whether a handler exists for its key. If one
 * does, it hands its arguments to surgeon$dispatch and skips its own body. Nothing records earlier
 * reports, so a position is reported again on each pass.
 */
package com.alibaba.wireless.newsearch.result.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener
import com.alibaba.wireless.util.DisplayUtil

/*
 * A utility class for expose item exposing
 */
class RecyclerViewItemExposeInDialog(recyclerView: RecyclerView, itemExposeListener: OnItemExposeListener) {
    /**
     * When a handler exists, the getter uses key "1" and the setter key "2"; otherwise both use
     * the backing field, and itemExposeListener below does the same with keys "3" and "4".
     */
    var recyclerView: RecyclerView = recyclerView
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as RecyclerView
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    var itemExposeListener: OnItemExposeListener = itemExposeListener
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as OnItemExposeListener
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * The layout listener removes itself after its first callback, so the first pass runs once,
     * after the list has been laid out; later passes come from onScrolled, which fires on every
     * scroll step.
     */
    init {
        // 在OnGlobalLayout中初始化可看到items
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val surgeonFlag: ISurgeon? = null

            override fun onGlobalLayout() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                } else {
                    handleCurrentVisibleItems()
                    // Removing the listener inside its own callback stops later layouts from
                    // starting more passes; addOnGlobalLayoutListener arms one more.
                    this@RecyclerViewItemExposeInDialog.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val surgeonFlag: ISurgeon? = null

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, recyclerView, dx, dy))
                } else {
                    super.onScrolled(recyclerView, dx, dy)
                    handleCurrentVisibleItems()
                }
            }
        })
    }

    /**
     * Arms one more one-shot pass for the next global layout, like the one set in init; each call
     * adds a separate listener.
     */
    fun addOnGlobalLayoutListener() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val surgeonFlag: ISurgeon? = null

            override fun onGlobalLayout() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                } else {
                    handleCurrentVisibleItems()
                    this@RecyclerViewItemExposeInDialog.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun handleCurrentVisibleItems() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        try {
            // Starts as [0, 0], so with a layout manager not matched below the loop still checks
            // position 0, but orientation -1 makes isViewVisible's size test fail and nothing is
            // reported.
            var range = IntArray(2)
            val layoutManager = recyclerView.layoutManager
            val orientation: Int
            if (layoutManager is LinearLayoutManager) {
                range = findRangeLinear(layoutManager)
                orientation = layoutManager.orientation
            } else if (layoutManager is GridLayoutManager) {
                range = findRangeGrid(layoutManager)
                orientation = layoutManager.orientation
            } else if (layoutManager is StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid(layoutManager)
                orientation = layoutManager.orientation
            } else {
                orientation = -1
            }
            // Skips a range whose start lies after its end.
            if (range.size >= 2 && range[0] <= range[1]) {
                for (p in range[0]..range[1]) {
                    val view = layoutManager?.findViewByPosition(p)
                    // A position with no attached view makes view!! throw; the catch below
                    // swallows it, which ends the pass for the remaining positions.
                    isViewVisible(view!!, p, orientation)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun findRangeLinear(layoutManager: LinearLayoutManager): IntArray {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, layoutManager)) as IntArray
        } else intArrayOf(layoutManager.findFirstVisibleItemPosition(), layoutManager
                .findLastVisibleItemPosition())
    }

    private fun findRangeGrid(layoutManager: GridLayoutManager): IntArray {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, layoutManager)) as IntArray
        } else intArrayOf(layoutManager.findFirstVisibleItemPosition(), layoutManager
                .findLastVisibleItemPosition())
    }

    private fun findRangeStaggeredGrid(layoutManager: StaggeredGridLayoutManager): IntArray {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, layoutManager)) as IntArray
        }
        // One slot per span; the layout manager fills each slot with that span's first or last
        // visible position.
        val startPos = IntArray(layoutManager.spanCount)
        val endPos = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(startPos)
        layoutManager.findLastVisibleItemPositions(endPos)
        return findRange(startPos, endPos)
    }

    /**
     * Merges per-span results into the smallest non-negative start and the largest end. E.g.
     * startPos [3, -1] and endPos [5, 7] give [3, 7]; if startPos is [-1, 4], the -1 is replaced
     * by 4. Both arrays need at least one element.
     */
    private fun findRange(startPos: IntArray, endPos: IntArray): IntArray {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, startPos, endPos)) as IntArray
        }
        var min = startPos[0]
        var max = endPos[0]
        for (value in startPos) {
            if (value >= 0 && (min < 0 || min > value)) min = value
        }
        for (value in endPos) {
            if (max < value) max = value
        }
        return intArrayOf(min, max)
    }

    /**
     * Reports a position only if three tests hold: getGlobalVisibleRect finds some part on screen,
     * the visible extent along the scroll axis is more than a third of the measured size, and that
     * rect overlaps the screen rectangle from DisplayUtil. E.g. a vertical item measured 300px
     * tall passes with 120px showing (120 > 100) but fails with 90px.
     */
    private fun isViewVisible(view: View, position: Int, orientation: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, view, position, orientation))
            return
        }
        val rect = Rect()
        val showing = view.getGlobalVisibleRect(rect)
        val filterDisplay = orientation == RecyclerView.VERTICAL && rect.height() > view.measuredHeight / 3
                || orientation == RecyclerView.HORIZONTAL && rect.width() > view.measuredWidth / 3
        val isDisplay = filterDisplay
        val screenHeight = DisplayUtil.getScreenHeight()
        val screenWidth = DisplayUtil.getScreenWidth()
        // intersect also clips rect in place, which is harmless here because the size test has
        // already read it.
        val visible = rect.intersect(Rect(0, 0, screenWidth, screenHeight))
        // 只区分是否看见，不区分具体看见的部分
        if (showing && isDisplay && visible) {
            // The flag passed is always true; items that fail the tests get no call at all.
            itemExposeListener.onItemViewVisible(recyclerView, true, position)
        }
    }

    /**
     * The hook field read by the outer class's methods; each anonymous listener declares its own.
     */
    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
