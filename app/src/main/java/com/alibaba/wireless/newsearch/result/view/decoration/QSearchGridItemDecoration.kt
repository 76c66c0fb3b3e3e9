/*
 * Computes the spacing around each item in a staggered grid of search results, scaling every gap
 * from a 375-unit design width to the real screen width. getItemOffsets reads the item's
 * StaggeredGridLayoutManager params. Full-span items get only a bottom gap. Other items get an
 * outer side gap plus half of the inner gap, mirrored for even and odd span indexes. update
 * replaces the gaps with values read from a JSON object, and only offsets computed after that call
 * use them.
 */
package com.alibaba.wireless.newsearch.result.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.uikit.feature.view.TRecyclerView

class QSearchGridItemDecoration : RecyclerView.ItemDecoration() {
    private val screenWidth = DisplayUtil.getScreenWidth()
    /**
     * Must come after screenWidth, because property initializers run in order and getSize reads
     * screenWidth.
     */
    private val space = getSize(ImageWholeLineOptExp.getSearchGridPadding())

    private var interItemSpacingLeft: Int = space     //奇数列，左内容间距
    private var interItemSpacingRight: Int = space    //奇数列，右内容间距
    /**
     * Each neighbour takes half, so two adjacent items add up to the full gap; for example, a
     * space of 10 gives 5 on each side, and integer division turns 9 into 4.
     */
    private var interItemSpacing: Int = (space / 2)   //偶数列，左或右内容间距
    private var lineSpacing: Int = space      //上下行间距

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        var holder = parent.findContainingViewHolder(view)
        // Header holders and items without staggered params get no offsets here beyond what super
        // sets.
        if (holder != null && holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams && holder !is TRecyclerView.HeaderViewHolder) {
            val sgl = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams

            if (sgl.isFullSpan) {
                outRect.top = 0
                outRect.bottom = lineSpacing
                outRect.left = 0
                outRect.right = 0
            } else {
                outRect.top = 0
                outRect.bottom = lineSpacing
                // Even span indexes put the outer gap on the left and the half gap on the right;
                // odd ones mirror this.
                if (sgl.spanIndex % 2 == 0) {
                    outRect.left = interItemSpacingLeft
                    outRect.right = interItemSpacing
                } else {
                    outRect.right = interItemSpacingRight
                    outRect.left = interItemSpacing
                }

            }
        }
    }

    private fun getSize(dinamicSize: Float): Int {
        // For example, a 1080-pixel screen with a size of 12 gives 1080 × 12 / 375 = 34.56, which
        // rounds to 35.
        return Math.round(screenWidth * (dinamicSize / 375f))
    }

    fun update(pageExtraInfo: JSONObject?) {
        if (pageExtraInfo == null) return
        // A non-numeric string makes toFloat throw, and the exception is swallowed; fields already
        // assigned before the failing key keep their new values.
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
                // Halved after scaling, matching the space / 2 default, because the gap is split
                // between two neighbours.
                interItemSpacing = getSize(it.toFloat()) / 2
            }
        } catch (e: Exception) {

        }
    }
}
