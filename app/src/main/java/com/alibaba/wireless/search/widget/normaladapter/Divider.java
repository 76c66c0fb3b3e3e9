/*
 * Adds a gap after each RecyclerView item, width to its right and height below it, and paints
 * those gaps in one color. A Builder collects color, width and height, and build() hands them to
 * the immutable decoration. getItemOffsets reserves the space, then onDraw fills it for each
 * attached child, placing the strips just outside the child's margins.
 */
package com.alibaba.wireless.search.widget.normaladapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每个 item 右侧留 width、下方留 height 的间隔，并用 color 填充。
 * In a grid the last column gets no right gap.
 */
public class Divider extends RecyclerView.ItemDecoration {

    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Divider(Builder builder) {
        width = builder.width;
        height = builder.height;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int right = width;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            // The NO_POSITION guard matters because (-1 + 1) % spanCount is 0 and would zero that
            // view's gap. Example: spanCount 3 gives positions 2, 5, 8 a right gap of 0; this
            // counts positions, so it lines up with columns only when every item takes one span.
            if (position != RecyclerView.NO_POSITION && (position + 1) % spanCount == 0) {
                right = 0;
            }
        }
        outRect.set(0, 0, right, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding margins puts the strips beyond the margin box, where the offsets from
            // getItemOffsets sit.
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // A zero size skips drawing entirely.
            if (width > 0) {
                c.drawRect(right, child.getTop(), right + width, bottom, paint);
            }
            if (height > 0) {
                // The bottom strip runs to right + width so it also fills the corner under the
                // right strip.
                c.drawRect(child.getLeft(), bottom, right + width, bottom + height, paint);
            }
        }
    }

    public static class Builder {
        /**
         * Unset values stay 0: no gap, and color 0 is fully transparent.
         */
        private int color;
        private int width;
        private int height;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
