/*
 * Computes item insets for a staggered grid. Full-span items can get leftGap and rightGap as their
 * left and right insets. Every other item gets only a left inset, worked out from its span index,
 * the parent's width and the gaps. The constructor sets all values, and getItemOffsets only reads
 * them on each layout pass.
 */
package com.taobao.android.pelrito.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流列间距、左右边距的 ItemDecoration
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int columnGap;
    private int leftGap;
    private int rightGap;
    private int columnCount;
    private boolean enableLeftGapWhenSingleColumn;

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int columnCount, boolean enableLeftGapWhenSingleColumn) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = columnCount;
        this.enableLeftGapWhenSingleColumn = enableLeftGapWhenSingleColumn;
    }

    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view,
                               @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Views laid out by any other layout manager get no offsets from this decoration.
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)){
            return;
        }

        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        // Full-span items cover every column, so the per-column math below does not apply; with
        // the flag off they get no inset.
        if (lp.isFullSpan()) {
            if (enableLeftGapWhenSingleColumn) {
                //设置padding
                outRect.left = leftGap;
                outRect.right = rightGap;
            }
            return;
        }

        // Keeps the divisions by columnCount below from dividing by zero.
        if (columnCount <= 0) {
            return;
        }

        int parentWidth = parent.getWidth();
        // Both widths are cut down by integer division; e.g. parent 1000, 2 columns, columnGap 20,
        // leftGap and rightGap 30 give 500 and (1000-20-60)/2 = 460.
        int itemWidthWithoutGapAndSide = parentWidth / columnCount;
        int itemWidth = (parentWidth - (columnCount - 1) * columnGap - leftGap - rightGap) / columnCount;
        int offsetLeft ;
        int spanIndex = lp.getSpanIndex();
        // With those numbers span 0 gets left 30 and the last span gets 500-30-460 = 10; the right
        // inset is never set here.
        if (spanIndex == 0) {
            offsetLeft = leftGap;
        } else if (spanIndex == columnCount - 1) {
            offsetLeft = itemWidthWithoutGapAndSide - rightGap - itemWidth;//最后一列：右侧留出 rightGap
        } else {
            /*
             * 中间列：前面各列累计的多余宽度 (itemWidthWithoutGapAndSide-itemWidth)*spanIndex，
             * 减去前面 (spanIndex-1) 个 columnGap 和左边距 leftGap，再用 columnGap 减去该值得到左偏移
             */
            offsetLeft = columnGap - ((itemWidthWithoutGapAndSide - itemWidth) * spanIndex - (spanIndex - 1) * columnGap - leftGap);
        }

        // For a middle span, e.g. parent 900, 3 columns, gaps 20/30/30 give 300 and (900-40-60)/3
        // = 266, so span 1 gets 20-((300-266)*1-0-30) = 16.
        outRect.left = offsetLeft;
    }
}
