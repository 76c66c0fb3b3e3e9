/*
 * Draws solid-color dividers of one fixed thickness between RecyclerView items. For a linear
 * layout manager, getItemOffsets reserves mWidthOrHeight pixels after each item: on the right when
 * horizontal and at the bottom when vertical. onDraw then paints a ColorDrawable into that gap for
 * each visible child. Grid layout managers get neither offsets nor dividers.
 */
package com.alibaba.wireless.v5.pick.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ColorItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The divider thickness in pixels; the same value sets the reserved gap and the drawn
     * rectangle, so they line up.
     */
    private int mWidthOrHeight;
    /**
     * -1 means not yet known. getOrientation stores the first orientation it reads, and later
     * calls reuse it even if the layout manager changes.
     */
    private int mOrientation = -1;
    private int mColor;
    private Drawable mDivider;

    public ColorItemDecoration(int color, int widthOrHeight) {
        mColor = color;
        mWidthOrHeight = widthOrHeight;
        mDivider = new ColorDrawable(mColor);
    }

    /**
     * If the manager is not linear the value stays -1, so onDraw draws nothing and the lookup is
     * tried again on the next draw.
     */
    private int getOrientation(RecyclerView parent) {
        if (mOrientation != -1) {
            return mOrientation;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            mOrientation = linearLayoutManager.getOrientation();
        }
        return mOrientation;
    }

    private void handleLinearLayout(LinearLayoutManager layoutManager, Rect outRect,
                                    View view, RecyclerView parent) {
        int orientation = layoutManager.getOrientation();
        // Only the trailing side gets space, so the last item also gets a gap after it.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            //水平分隔线： left、 top 、right、bottom 分别为0，0，widthOrHeight，0
            outRect.set(0, 0, mWidthOrHeight, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            //垂直分隔线：left、 top 、right、bottom 分别为0，0，0，widthOrHeight
            outRect.set(0, 0, 0, mWidthOrHeight);
        }
    }

    private void handleGridLayout(GridLayoutManager layoutManager, Rect outRect,
                                  View view, RecyclerView parent) {
        // Splits the thickness so that every gap between columns adds up to mWidthOrHeight. For
        // example, with 30 and 3 spans: col is 10 and space is 20, so column 0 gets right 20, the
        // middle column 10 on each side and the last column left 20. That gives 30-pixel gaps,
        // with 15 above and below each item.
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        //竖直方向spanCount列（占有spanCount个格子）
        int column = itemPosition % spanCount;
        // With spanCount 1 every item is column 0, and with spanCount 2 no item reaches the middle
        // branch.
        int col = mWidthOrHeight / 3;
        int space = (int) ((float) mWidthOrHeight * 2 / 3);
        if (column == 0) {
            //是第一列
            outRect.set(0, mWidthOrHeight/2, space, mWidthOrHeight/2);
        } else if (column + 1 == spanCount) {
            //是最后一列
            outRect.set(space, mWidthOrHeight/2, 0, mWidthOrHeight/2);
        } else {
            outRect.set(col, mWidthOrHeight/2, col, mWidthOrHeight/2);
        }
    }


    // 网格布局不设置偏移，仅线性布局设置分隔线的空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the first check keeps grids out; a
        // null or non-linear manager gets no offset.
        if (!(layoutManager instanceof GridLayoutManager) && layoutManager instanceof LinearLayoutManager) {
            handleLinearLayout((LinearLayoutManager) layoutManager, outRect, view, parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The same grid exclusion as in getItemOffsets, so no divider is drawn where no gap was
        // reserved.
        if (layoutManager instanceof GridLayoutManager) {
            return;
        }
        int orientation = getOrientation(parent);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            //绘制水平分隔线
            drawHorizonal(c, parent);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            //绘制垂直分隔线
            drawVertical(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        // The divider spans the parent's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();//得到view的个数
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the rounded translationY keeps each divider under its child while the child
            // animates. Example: bottom 200, margin 0, translation 0 and thickness 2 give a
            // divider from 200 to 202.
            int top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + mWidthOrHeight;
            mDivider.setBounds(left, top, right, bottom);//确定边框的位置
            mDivider.draw(c);
        }
    }

    private void drawHorizonal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The divider starts at the child's right edge, in the space the offset reserves
            // on the right.
            int left = child.getRight() + layoutParams.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + mWidthOrHeight;
            mDivider.setBounds(left, top, right, bottom);//确定边框的位置
            mDivider.draw(c);
        }
    }

}
