/*
 * Draws divider bars, gray by default, around items of a RecyclerView whose cells are tagged as
 * PropertyGroup headers or PropertyValue entries. getItemOffsets reserves lineHeight above and
 * below every item and lineWidth to its right. It drops the right gap for a value whose index in
 * its group is a multiple of the grid's span count. onDraw then paints a bar below each visible
 * child, and a bar to the right of each child that keeps its right gap. Staggered grids get extra
 * top or left bars for children outside span 0. The Builder sets one size for both dimensions and
 * a color.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class MultiItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Starts as a gray ColorDrawable and is replaced whole by setLineColor.
     */
    private Drawable dividerDrawable;

    private static final int DEFAULT_LINE_WIDTH = 10;
    private static final int DEFAULT_LINE_HEIGHT = 20;
    /**
     * lineWidth is the right gap and the thickness of vertical bars. lineHeight is the top and
     * bottom gap and the thickness of horizontal bars, all in pixels.
     */
    private int lineWidth = DEFAULT_LINE_WIDTH;
    private int lineHeight = DEFAULT_LINE_HEIGHT;

    private int headerCount = 0;
    private int footerCount = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiItemDecoration() {
        dividerDrawable = new ColorDrawable(Color.GRAY);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int dividerRight = lineWidth;
        int dividerTop = lineHeight;
        int dividerBottom = lineHeight;
        if (isNotDrawRight(view, parent, spanCount)) {
            dividerRight = 0;
        }
        outRect.set(0, dividerTop, dividerRight, dividerBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent, lineWidth, lineHeight);
        drawVertical(c, parent, lineWidth, lineHeight);
    }

    /**
     * Returns true only for a PropertyValue-tagged view in a vertical GridLayoutManager whose
     * index in its group divides evenly by spanCount, index 0 included. Headers, untagged views
     * and every other layout manager keep the right divider.
     */
    private boolean isNotDrawRight(View child, RecyclerView parent, int spanCount) {
        boolean notDraw = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int orientation = ((GridLayoutManager) layoutManager).getOrientation();
            if (orientation == GridLayoutManager.VERTICAL) {
                if (child.getTag() instanceof PropertyGroup) {
                    return false;
                } else if (child.getTag() instanceof PropertyValue) {
                    int indexInGroup = ((PropertyValue) child.getTag()).getIndexInGroup();
                    if (indexInGroup % spanCount == 0) {
                        notDraw = true;
                    }
                }
            }

        }
        return notDraw;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, int dividerRight, int dividerBottom) {

        boolean isStaggeredGrid = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
                isStaggeredGrid = true;
            }

        }
        // save and restore bracket the padding clip so it does not affect later drawing on the
        // same canvas.
        c.save();
        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        // With clipToPadding on, bars that reach into the padding are cut off the same way the
        // children are.
        if (parent.getClipToPadding()) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom bar is stretched right by the divider width so it also fills the corner
            // below the vertical bar. It is not stretched where no vertical bar is drawn.
            int dividerLeft = dividerRight;
            if (isNotDrawRight(child, parent, spanCount)) {
                dividerLeft = 0;
            }

            final int left = child.getLeft() - params.leftMargin;
            final int top = child.getBottom() + params.bottomMargin;
            final int right = child.getRight() + params.rightMargin + dividerLeft;
            final int bottom = top + dividerBottom;
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);

            // Horizontal staggered grids also get a bar above each child outside span 0, placed in
            // the child's top gap.
            if (isStaggeredGrid && isStaggeredGridNotFirstView(child, spanCount)) {
                final int leftt = child.getLeft() - params.leftMargin;
                final int topp = child.getTop() + params.topMargin - dividerBottom;
                final int rightt = child.getRight() + params.rightMargin + dividerRight;
                final int bottomm = topp + dividerBottom;
                dividerDrawable.setBounds(leftt, topp, rightt, bottomm);
                dividerDrawable.draw(c);
            }
        }
        c.restore();
    }

    private void drawVertical(Canvas c, RecyclerView parent, int dividerRight, int dividerBottom) {

        boolean isStaggeredGrid = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                isStaggeredGrid = true;
            }

        }
        c.save();
        if (parent.getClipToPadding()) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical bar sits in the right gap and runs from the child's top down through
            // its bottom gap, so it meets the horizontal bar below.
            if (!isNotDrawRight(child, parent, spanCount)) {
                final int left = child.getRight() + params.rightMargin;
                final int top = child.getTop() - params.topMargin;
                final int right = left + dividerRight;
                final int bottom = child.getBottom() + params.bottomMargin + dividerBottom;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }

            // Vertical staggered grids also get a bar to the left of each child outside span 0.
            if (isStaggeredGrid && isStaggeredGridNotFirstView(child, spanCount)) {
                final int left = child.getLeft() + params.leftMargin - dividerRight;
                final int top = child.getTop() - params.topMargin;
                final int right = left + dividerRight;
                final int bottom = child.getBottom() + params.bottomMargin + dividerBottom;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        }

        c.restore();
    }


    /**
     * 根据排列方式判断视图是否是第一个进行view绘制
     */
    private boolean isStaggeredGridNotFirstView(View view, int spanCount) {
        // Views laid out by any other manager return false, so the staggered extras never apply to
        // them.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for anything but a GridLayoutManager. isNotDrawRight reads the value only inside
     * its grid branch, so the -1 is never used for a modulo.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    void setLineWidth(int width) {
        this.lineWidth = width;
    }

    void setLineHeight(int height){
        this.lineHeight = height;
    }

    void setLineColor(int color) {
        // Builds a new drawable, so the change shows from the next draw pass on.
        this.dividerDrawable = new ColorDrawable(color);
    }

    public static class Builder {
        private MultiItemDecoration multiItemDecoration;

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        }

        public Builder(){
            multiItemDecoration = new MultiItemDecoration();
        }

        /**
         * One value sets both the gap and the bar thickness in both directions. Without it the
         * defaults stay at 10 wide and 20 high.
         */
        public Builder widthAndHeight(int widthAndHeight) {
            multiItemDecoration.setLineWidth(widthAndHeight);
            multiItemDecoration.setLineHeight(widthAndHeight);
            return this;
        }

        public Builder color(int color) {
            multiItemDecoration.setLineColor(color);
            return this;
        }

        public MultiItemDecoration build() {
            // Returns the same instance on every call, so later builder calls still change a
            // decoration that was already handed out.
            return multiItemDecoration;
        }
    }
}
