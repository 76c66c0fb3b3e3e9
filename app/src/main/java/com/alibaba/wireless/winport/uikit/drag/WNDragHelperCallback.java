/*
 * Drives vertical-only dragging of the layout's drag view through ViewDragHelper. Every callback
 * except view capture first asks the layout whether sliding is enabled and does nothing when it is
 * not. Position changes become a pixel offset and a ratio of the layout's drag range for the
 * listener. On release the callback asks the layout whether the view passed its drag limit, then
 * has it slide fully down or back to the top.
 */
package com.alibaba.wireless.winport.uikit.drag;

import com.alibaba.wireless.mellerel.uikit.drag.WNDragHelperListener;
import androidx.customview.widget.ViewDragHelper;
import android.view.View;

/**
 * ViewDragHelper回调帮助类
 *
 */

public class WNDragHelperCallback extends ViewDragHelper.Callback {

    private WNDragLayout dragLayout;

    private int dragState = ViewDragHelper.STATE_IDLE;

    private int dragOffset = 0;

    private WNDragHelperListener dragListener;

    public WNDragHelperCallback(WNDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }


    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child.equals(dragLayout.getDragView());
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (!dragLayout.canSlide()) return 0;
        int topBound = 0;
        int bottomBound = 0;

        // A drag above the origin leaves both bounds at 0, so the view stays at top 0. Below the
        // origin, top is clamped to the range from paddingTop to the drag range, so a range of
        // 1000 and a top of 1200 give 1000.
        if (top > 0) {
            topBound = dragLayout.getPaddingTop();
            bottomBound = (int) dragLayout.getVerticalDragRange();
        }

        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return !dragLayout.canSlide() ? 0 : (int) dragLayout.getVerticalDragRange();
    }

    @Override
    public void onViewDragStateChanged(int state) {

        if (!dragLayout.canSlide()) return;
        if (state == dragState) return;

        if (dragListener != null) {
            if ((dragState == ViewDragHelper.STATE_DRAGGING
                    || dragState == ViewDragHelper.STATE_SETTLING)
                    && state == ViewDragHelper.STATE_IDLE) {
                if (dragOffset == dragLayout.getVerticalDragRange()) {
                }
            }
        }

        // Remembered so that repeated reports of the same state are ignored above.
        dragState = state;
    }


    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

        if (!dragLayout.canSlide()) return;

        super.onViewPositionChanged(changedView, left, top, dx, dy);

        // 当前的dragOffset是从上往下的
        dragOffset = Math.abs(top);

        // Dividing the integer offset by the float range yields a float ratio, so top 350 over
        // range 1000 gives 0.35. Values past 1 are capped before they are reported.
        float offsetRatio = dragOffset / dragLayout.getVerticalDragRange();

        if (dragListener != null) {
            dragListener.onViewPositionChanged(dragOffset, offsetRatio >= 1 ? 1 : offsetRatio);
        }

    }

    @Override
    public void onViewReleased(View releasedChild, float xVel, float yVel) {

        if (!dragLayout.canSlide()) return;

        super.onViewReleased(releasedChild, xVel, yVel);

        if (dragLayout.isDragViewAboveTheLimit()) { // above dragLimit
            dragLayout.showWnSignVideo();
        } else
            dragLayout.resetWnSignImage(false);
    }

    public void setDragListener(WNDragHelperListener dragListener) {
        this.dragListener = dragListener;
    }
}
