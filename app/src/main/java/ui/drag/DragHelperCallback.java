/*
 * Drives vertical dragging of a WNDragLayout's drag view for a ViewDragHelper. Only that view can
 * be captured, and its top is kept within the layout's drag range. Each move reports the offset
 * and a fraction from 0 to 1 to an optional listener. On release, isDragViewAboveTheLimit chooses
 * between showWnSignVideo and resetWnSignImage(false). Every callback first checks canSlide and
 * does nothing, or returns 0, when sliding is off.
 */
package ui.drag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.alibaba.wireless.mellerel.uikit.drag.WNDragHelperListener;
import com.alibaba.wireless.mellerel.uikit.drag.WNDragLayout;

public final class DragHelperCallback extends ViewDragHelper.Callback {
    public final WNDragLayout dragLayout;
    public int dragState;
    public WNDragHelperListener dragListener;
    public int topOffset;

    public DragHelperCallback(final WNDragLayout dragLayout) {
        this.dragState = 0;
        this.topOffset = 0;
        this.dragLayout = dragLayout;
    }

    @Override
    public final boolean tryCaptureView(@NonNull View capturedChild, int pointerId) {
        return capturedChild.equals(this.dragLayout.getDragView());
    }

    @Override
    public final void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        final WNDragLayout dragLayout = this.dragLayout;
        if (!dragLayout.canSlide()) {
            return;
        }

        this.topOffset = Math.abs(top);
        // Gives the fraction of the range covered, e.g. top 150 with range 300 gives 0.5; values
        // past the range are capped to 1 before they reach the listener.
        float slideOffset = (float) this.topOffset / dragLayout.getVerticalDragRange();
        if (this.dragListener != null) {
            this.dragListener.onViewPositionChanged(this.topOffset, slideOffset >= 1.0F ? 1.0F : slideOffset);
        }
    }


    @Override
    public final int clampViewPositionVertical(@NonNull View child, int top, int dy) {
        final WNDragLayout dragLayout = this.dragLayout;
        if (!dragLayout.canSlide()) {
            return 0;
        }

        // Upward moves (top at or below 0) pin the view at 0, while downward moves clamp to
        // paddingTop through the range, e.g. with paddingTop 20 and range 300, top 10 becomes 20
        // and top 400 becomes 300.
        int minTop = 0;
        int maxTop = 0;
        if (top > minTop) {
            minTop = dragLayout.getPaddingTop();
            maxTop = (int) dragLayout.getVerticalDragRange();
        }
        top = Math.max(top, minTop);
        top = Math.min(top, maxTop);
        return top;
    }

    @Override
    public final void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        final WNDragLayout dragLayout = this.dragLayout;
        if (!dragLayout.canSlide()) {
            return;
        }

        if(dragLayout.isDragViewAboveTheLimit()) {
            dragLayout.showWnSignVideo();
        } else {
            dragLayout.resetWnSignImage(false);
        }
    }

    @Override
    public final int getViewVerticalDragRange(@NonNull View child) {
        final WNDragLayout dragView = this.dragLayout;
        if (!dragView.canSlide()) {
            return 0;
        }

        // Returning 0 when sliding is off tells ViewDragHelper this child has no vertical drag;
        // otherwise the float range is truncated to int.
        return (int) dragView.getVerticalDragRange();
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        final WNDragLayout dragLayout = this.dragLayout;
        if (!dragLayout.canSlide()) {
            return;
        }
        int dragState = this.dragState;
        if (state == dragState) {
            return;
        }
        // 从状态 1 或 2 回到状态 0
        if (this.dragListener != null && (dragState == 1 || dragState == 2) && state == 0) {
            dragLayout.getVerticalDragRange();
        }
        // ViewDragHelper states 0, 1 and 2 are idle, dragging and settling; the new state is
        // stored only after both the canSlide check and the same-state check pass.
        this.dragState = state;
    }

    public final void setDragListener(final WNDragHelperListener dragListener) {
        this.dragListener = dragListener;
    }
}
