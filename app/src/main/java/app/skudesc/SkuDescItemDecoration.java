/*
 * Gives every item in a RecyclerView a fixed width and adds an edge margin to the left of the
 * first item and to the right of the last. The three values are copied from a SkuDescParam once,
 * at construction. RecyclerView applies them each time it asks this decoration for item offsets.
 */
package app.skudesc;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuDescParam;

/**
 * 测量sku描述itemview的width
 *
 */
public final class SkuDescItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 边缘间距
     */
    public int edgeMargin = 0;

    /**
     * item宽度
     */
    public int itemWidth = 0;

    /**
     * 数据源大小
     */
    public int dataSize = 0;

    /**
     * The values are copied as ints, so later changes to the param do not reach this decoration,
     * though the public fields can be set directly.
     */
    public SkuDescItemDecoration(SkuDescParam param) {
        this.itemWidth = param.itemWidth;
        this.edgeMargin = param.edgeMargin;
        this.dataSize = param.dataSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets neither a width nor
        // offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // 测量&&赋值
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutParams;
            // The width is written into the child's layout params, so this decoration also sizes
            // each item, not only its spacing.
            lp.width = itemWidth;
        }

        // dataSize must match the adapter count for the last item to get its margin. With 3 items,
        // position 0 gets a left margin, position 2 a right margin and position 1 none, while a
        // single item gets both margins.
        if (dataSize > 0) {
            if (position == 0) {
                outRect.left = edgeMargin;
            }
            if (position == dataSize - 1) {
                outRect.right = edgeMargin;
            }
            if (position < dataSize - 1) {
                outRect.right = 0;
            }
        }
        // Requesting layout makes the width change take effect.
        view.requestLayout();
    }

}
