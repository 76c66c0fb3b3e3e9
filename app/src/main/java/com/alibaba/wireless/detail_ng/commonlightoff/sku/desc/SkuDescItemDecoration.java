/*
 * Gives every SKU description cell the same fixed width and spaces the row: the first cell gets
 * the edge margin on its left, the last cell gets the edge margin on its right, and the others get
 * the gap margin on their right. All sizes are copied from SkuDescParam once, at construction.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.desc;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuDescParam;

public class SkuDescItemDecoration extends RecyclerView.ItemDecoration {
    private int edgeMargin = 0;
    private int itemWidth = 0;
    private int rightMargin = 0;
    private int skuSize = 0;

    public SkuDescItemDecoration(SkuDescParam param) {
        itemWidth = param.itemWidth;
        edgeMargin = param.edgeMargin;
        rightMargin = param.rightMargin;
        // The item count is fixed here, so positions are judged against the count at construction,
        // not against the adapter's current count.
        skuSize = param.dataSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            layoutParams.width = itemWidth;
        }
        // With a count of 3, positions 0 and 1 get rightMargin on the right and position 2 gets
        // edgeMargin; with a count of 0 only the width is set.
        if (skuSize > 0) {
            if (position == 0) {
                outRect.left = edgeMargin;
            }
            // The last item gets edgeMargin, and earlier items get rightMargin.
            // With one item, both sides get edgeMargin.
            if (position == skuSize - 1) {
                outRect.right = edgeMargin;
            }
            if (position < skuSize - 1) {
                outRect.right = rightMargin;
            }
        }
        view.requestLayout();
    }
}
