/*
 * Adds spacing around the cells of a staggered grid, in dp units that are converted to pixels each
 * time offsets are requested. applyConfig can override the spacing values from a JSON object, and
 * getItemOffsets reads the current values on every layout pass. Values changed after items are
 * laid out only take effect when RecyclerView asks for offsets again.
 */
package com.alibaba.wireless.cyber.view

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DensityUtil2

class StaggeredSpacingDecoration : RecyclerView.ItemDecoration() {
    private val enabled = true

    /**
     * 水平item之间的水平间距
     */
    var interItemSpacing = 9.0f
    /**
     * applyConfig keeps this at half of interItemSpacing, but assigning interItemSpacing directly
     * does not update it.
     */
    var halfInterItemSpacing = 4.5f

    /**
     * item 之间的上下间距
     */
    var lineSpacing = 9.0f
    /**
     * Reads a key only when its value is a non-empty String, so numeric JSON values are ignored. A
     * string that does not parse leaves the previous value in place. For example, interItemSpacing
     * "12" gives 12f with a half of 6f, while "abc" keeps 9f and 4.5f.
     */
    fun applyConfig(config: JSONObject?) {
        if (config == null) return
        if (config.containsKey("interItemSpacing") && config["interItemSpacing"] is String
            && !TextUtils.isEmpty(config.getString("interItemSpacing"))
        ) {
            val value = config.getString("interItemSpacing")
            try {
                interItemSpacing = value.toFloat()
                halfInterItemSpacing = interItemSpacing / 2
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        if (config.containsKey("lineSpacing") && config["lineSpacing"] is String
            && !TextUtils.isEmpty(config.getString("lineSpacing"))
        ) {
            val dpValue = config.getString("lineSpacing")
            try {
                lineSpacing = dpValue.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Views with no holder, or laid out by another layout manager, get no offsets.
        val holder = parent.findContainingViewHolder(view) ?: return
        if (holder.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            return
        }
        val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams

        // 只有普通 cell（非 fullSpan）时才进行处理
        if (!params.isFullSpan && enabled) {
            // 根据 spanIndex 判断当前 cell 的水平位置
            if (params.spanIndex % 2 == 0) {
                // 左列：设置左侧较大间距，右侧较小间距
                outRect.right = DensityUtil2.dpToPx(halfInterItemSpacing)
                // With the defaults, an even span gets 9 dp on the left and 4.5 dp on the right,
                // and an odd span gets the mirror of that. Two adjacent columns therefore leave
                // 4.5 + 4.5 = 9 dp between them, matching the 9 dp at the outer edges. With more
                // than two spans, the sides alternate by parity.
                outRect.left = DensityUtil2.dpToPx(interItemSpacing)
            } else {
                outRect.left = DensityUtil2.dpToPx(halfInterItemSpacing)
                outRect.right = DensityUtil2.dpToPx(interItemSpacing)
            }
            outRect.bottom = DensityUtil2.dpToPx(lineSpacing)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // 如果需要绘制特殊效果可在此实现，此处暂不处理
    }
}
