/*
 * ViewDragHelper callback that lets one view inside WNDragLayout be dragged vertically, within
 * bounds the layout supplies. Each callback first checks the layout's canSlide flag and does
 * nothing, or reports zero range or position, when sliding is off. Position changes become an
 * absolute pixel offset plus a capped fraction of the layout's drag range, which go to an optional
 * listener. On release, the layout's isDragViewAboveTheLimit check decides which of its two
 * follow-up actions runs. Every method may instead be handled wholesale by the static runtime
 * hook.
 */
package com.alibaba.wireless.mellerel.uikit.drag;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNDragHelperCallback extends ViewDragHelper.Callback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Owning layout; it supplies the drag view, the top padding, the drag range and both release
     * actions.
     */
    private WNDragLayout dragLayout;
    /**
     * Last state seen by onViewDragStateChanged, starting at 0, which is STATE_IDLE in
     * ViewDragHelper.
     */
    private int dragState = 0;
    /**
     * Absolute value of the dragged view's top from the latest position change.
     */
    private int dragOffset = 0;

    private WNDragHelperListener dragListener;

    public WNDragHelperCallback(WNDragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    /**
     * Called when a child view captured.
     */
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view, pointerId})).booleanValue();
        }
        // Only the layout's own drag view can be captured, so touches on any other child are
        // refused.
        return view.equals(dragLayout.getDragView());
    }

    /**
     * Restrict the motion of the dragged child view along the vertical axis.
     */
    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, view, Integer.valueOf(top), Integer.valueOf(dy)});
        }
        if (!dragLayout.canSlide()) {
            return 0;
        }
        // A positive top is clamped between the top padding and the drag range, and a top of zero
        // or less collapses both bounds to 0. Example with padding 10 and range 300: top 5 becomes
        // 10, top 400 becomes 300 and top -20 becomes 0.
        int topBound = top > 0 ? dragLayout.getPaddingTop() : 0;
        int bottomBound = top > 0 ? (int) dragLayout.getVerticalDragRange() : 0;
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    /**
     * Return the magnitude of a draggable child view's vertical range of motion in pixels.
     * This method returns 0 when the layout cannot slide.
     */
    @Override
    public int getViewVerticalDragRange(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, view});
        }
        if (!dragLayout.canSlide()) {
            return 0;
        }
        // Truncated to whole pixels because the helper expects an int.
        return (int) dragLayout.getVerticalDragRange();
    }

    /**
     * Called when the drag state changes. This will be one of STATE_IDLE, STATE_DRAGGING or STATE_SETTLING.
     */
    @Override
    public void onViewDragStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, state});
            return;
        }
        if (!dragLayout.canSlide()) {
            return;
        }
        // Repeated reports of the same state are ignored, so only real transitions update the
        // stored state.
        if (state == dragState) {
            return;
        }
        if (dragListener != null) {
            if ((dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING) && state == ViewDragHelper.STATE_IDLE) {
                float f = dragLayout.getVerticalDragRange();
            }

        }
        dragState = state;
    }

    /**
     * Called when the captured view's position changes as the result of a drag or settle.
     */
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, changedView, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        if (!dragLayout.canSlide()) {
            return;
        }
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        // The fraction is the absolute offset divided by the drag range, capped at 1. With a range
        // of 300, a top of 450 or -450 reports offset 450 and fraction 1.
        dragOffset = Math.abs(top);
        float offset = dragOffset / dragLayout.getVerticalDragRange();
        if (null != dragListener) {
            dragListener.onViewPositionChanged(dragOffset, offset >= 1 ? 1 : offset);
        }
    }

    /**
     * Called when the captured view has been released, either by the user lifting their finger, or by cancelCapture().
     */
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, releasedChild, Float.valueOf(xvel), Float.valueOf(yvel)});
            return;
        }
        if (!dragLayout.canSlide()) {
            return;
        }
        super.onViewReleased(releasedChild, xvel, yvel);

        // The outcome depends only on the layout's limit check, not on the fling velocities passed
        // in.
        if (dragLayout.isDragViewAboveTheLimit()) {
            dragLayout.showWnSignVideo();
        } else {
            dragLayout.resetWnSignImage(false);
        }
    }


    /**
     * Listener notified from onViewPositionChanged. While it is null, position changes only
     * refresh dragOffset.
     */
    public void setDragListener(WNDragHelperListener dragListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, dragListener});
            return;
        }
        this.dragListener = dragListener;
    }
}
