/*
 * Spaces filter chips horizontally: each item gets 6 dp on its right, and the item at adapter
 * position 0 also gets 6 dp on its left.
 */
package app.quickfilter.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.util.DensityUtil2

// 自定义 ItemDecoration 类
class QFilterSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Returns NO_POSITION for a view with no adapter position, and such a view then gets only
        // the right gap.
        val p = parent.getChildAdapterPosition(view)
        val count = 6.0f
        if (p == 0) {
            outRect.left = DensityUtil2.dp2px(count)
        }
        outRect.right = DensityUtil2.dp2px(count)
    }
}
