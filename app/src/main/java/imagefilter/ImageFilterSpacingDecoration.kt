/*
 * Adds a 6dp gap to the left of every item except the one at adapter position 0, and leaves the
 * other offsets at their defaults.
 */
package imagefilter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.util.DensityUtil2

class ImageFilterSpacingDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0
        } else {
            outRect.left = DensityUtil2.dpToPx(6f)
        }
    }
}
