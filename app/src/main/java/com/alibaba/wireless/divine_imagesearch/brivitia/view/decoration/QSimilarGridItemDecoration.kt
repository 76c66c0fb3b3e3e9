/*
 * Spaces the cells of a two-column staggered grid so the outer edges get a full margin and the gap
 * between the columns is split in halves. Every spacing is a design value that getSize scales to
 * the real screen width. The defaults all come from one padding value, and update can overwrite
 * each one from a page's extra info. getItemOffsets reads whichever values are current when the
 * RecyclerView next measures its items, placing cells by span index and giving full-span cells
 * both outer margins.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.util.DisplayUtil

class QSimilarGridItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Must stay declared above space because property initializers run in order; getSize reads
     * screenWidth, which would still be 0 if space were initialized first.
     */
    private val screenWidth = DisplayUtil.getScreenWidth()
    private val space: Int = getSize(ImageWholeLineOptExp.getSearchGridPadding())

    private var interItemSpacingLeft = space

    private var interItemSpacingRight = space

    /**
     * Each of two adjacent cells gets half of the gap, so together they form one full space
     * between the columns.
     */
    private var interItemSpacing = space / 2

    private var lineSpacing = space

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, outRect, view, parent, state))
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
        // Views that no longer belong to a holder of this RecyclerView keep the default offsets.
        val layoutManager = parent.findContainingViewHolder(view) ?: return
        // Only staggered-grid items carry spanIndex and isFullSpan, so items under other layout
        // managers keep the zero offsets set by super.
        if (layoutManager.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            return
        }
        val lp = layoutManager.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // A full-span cell stretches across both columns, so it takes the outer margins on both
        // sides.
        if (lp.isFullSpan) {
            outRect.top = 0
            outRect.bottom = lineSpacing
            outRect.left = interItemSpacingLeft
            outRect.right = interItemSpacingRight
        } else {
            outRect.top = 0
            outRect.bottom = lineSpacing
            // Even span indexes take the outer left margin and a half gap on the right, and odd
            // ones the reverse, which matches a two-column grid whose column 0 is on the left.
            if (lp.spanIndex % 2 == 0) {
                outRect.left = interItemSpacingLeft
                outRect.right = interItemSpacing
            } else {
                outRect.right = interItemSpacingRight
                outRect.left = interItemSpacing
            }

        }
    }

    /**
     * Example: with a 1080-pixel-wide screen and a design size of 8, the result is round(1080 × 8
     * / 375) = round(23.04) = 23 pixels.
     */
    private fun getSize(dinamicSize: Float): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, dinamicSize)) as Int
        }
        // sizes are given relative to a 375-wide design screen
        return Math.round(screenWidth * (dinamicSize / 375f))
    }

    /**
     * Each key is optional and read as a string, then parsed to a float and scaled; an absent key
     * leaves its current value. Keys are applied in order, so if one fails to parse, the keys
     * before it keep their new values and the rest keep their old ones.
     */
    fun update(pageExtraInfo: JSONObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, pageExtraInfo))
            return
        }
        if (pageExtraInfo == null) {
            return
        }
        try {
            pageExtraInfo.getString("interItemSpacingLeft")?.let {
                interItemSpacingLeft = getSize(it.toFloat())
            }
            pageExtraInfo.getString("interItemSpacingRight")?.let {
                interItemSpacingRight = getSize(it.toFloat())
            }
            pageExtraInfo.getString("lineSpacing")?.let {
                lineSpacing = getSize(it.toFloat())
            }
            pageExtraInfo.getString("interItemSpacing")?.let {
                // Halved like the default so the two neighbouring cells add up to the configured
                // gap.
                interItemSpacing = getSize(it.toFloat()) / 2
            }
        } catch (ex: Exception) {
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
