/*
 * Gives every item in a RecyclerView a gap of 3 dp on its right side and no other offset.
 */
package search.keyword

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2

internal class SearchItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this, outRect, view, parent, state)
            )
        } else {
            super.getItemOffsets(outRect, view, parent, state)
            // super clears outRect to zero first, so left, top and bottom stay 0; the last item
            // gets the right gap too.
            outRect.right = DensityUtil2.dp2px(3f)
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
