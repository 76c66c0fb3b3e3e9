/*
 * Lays children out left to right in rows that wrap, each child at its own natural size. onMeasure
 * must first measure every child, because onLayout reads those measured sizes. onLayout then walks
 * the children in index order, moving a running right edge and starting a new row when that edge
 * passes the group's width.
 */
package com.alibaba.wireless.divine_repid.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;

public class RepidViewGroup extends ViewGroup {

    private static final String TAG = "RepidViewGroup";

    private static final int VIEW_MARGIN = 2;

    public RepidViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG,
            "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            // An unspecified spec lets each child report its natural size, which onLayout uses as
            // is.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // The group's own size comes from the parent's specs, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG,
            "changed = " + changed + " left = " + left + " top = " + top + " right = " + right
                + " botom = " + bottom);
        // Starts from 0, since child layout expects coordinates relative to this view.
        int currentLeft = 0;
        // index of the row the children are currently laid out in
        int row = 0;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View view = getChildAt(index);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            currentLeft = currentLeft + viewWidth + VIEW_MARGIN;
            // The bottom edge uses this child's own height, e.g. row 1 with height 20 gives
            // 1*22+2+20=44.
            int currentTop = row * (viewHeight + VIEW_MARGIN) + VIEW_MARGIN + viewHeight;
            if (currentLeft > right - left) {
                row++;
                currentTop = row * (viewHeight + VIEW_MARGIN) + VIEW_MARGIN + viewHeight;
                currentLeft = viewWidth + VIEW_MARGIN;
            }
            // The child's rectangle is worked back from the right and bottom edges found above.
            view.layout(currentLeft - viewWidth, currentTop - viewHeight, currentLeft, currentTop);
        }
    }
}
