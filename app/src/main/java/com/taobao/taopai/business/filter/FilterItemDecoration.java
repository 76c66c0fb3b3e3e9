/*
 * Adds horizontal spacing around the items of a RecyclerView. The first and last items get a wider
 * outer margin, and each item gets a narrower margin on the sides facing its neighbours.
 */
package com.taobao.taopai.business.filter;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.taopai.business.util.ScreenUtils;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {

    Context mContext;

    int mMetrics1;
    int mMetrics2;

    public FilterItemDecoration(Context context) {
        mContext = context;
        mMetrics1 = ScreenUtils.dpToPx(mContext, 7f);
        mMetrics2 = ScreenUtils.dpToPx(mContext, 18f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first item gets the wide left margin. Every other item gets the narrow one, which
        // adds to the previous item's right margin to make the gap between them.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mMetrics2;
        } else {
            outRect.left = mMetrics1;
        }

        // When there is a single item, position 0 is also the last position, so that item gets
        // wide margins on both sides.
        if ((parent.getAdapter().getItemCount() - 1) == parent.getChildAdapterPosition(view)) {
            outRect.right = mMetrics2;
        } else {
            outRect.right = mMetrics1;
        }
    }
}
