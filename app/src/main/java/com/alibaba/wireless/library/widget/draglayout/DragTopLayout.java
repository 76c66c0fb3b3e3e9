package com.alibaba.wireless.library.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layout of a top view (its first child) over a content view (its second child) that can be
 * dragged up over the top view, down to the collapse offset, and back. The content may be dragged
 * while its list is at its top (see {@link #setTouchMode(boolean)}); on release it settles fully
 * open or fully collapsed. The {@link OutViewScrollListener} is told how far the top view is
 * covered, from 0 (open) to 1 (collapsed).
 */
public class DragTopLayout extends FrameLayout {

    /** Told the share of the top view covered by the content, 0 (open) to 1 (collapsed). */
    public interface OutViewScrollListener {
        void onOutViewScroll(float percent);
    }

    private final ViewDragHelper dragHelper;
    private View topView;
    private View dragContentView;
    private int topViewHeight;
    private int contentTop;
    private int collapseOffset;
    private boolean overDrag = true;
    private boolean touchMode = true;
    private int contentListFirstViewTop;
    private OutViewScrollListener outViewScrollListener;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        topView = getChildAt(0);
        dragContentView = getChildAt(1);
    }

    /** How much of the top view stays visible when collapsed, in px. */
    public void setCollapseOffset(int offset) {
        collapseOffset = Math.max(0, offset);
        requestLayout();
    }

    /** Whether the content may be dragged below the top view's height. */
    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** Whether a drag on the content moves it (true while its list is at its top). */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /** The top of the content list's first item, as the list reports it. */
    public void setContentListFirstViewTop(int top) {
        contentListFirstViewTop = top;
    }

    public void setOutViewScrollListener(OutViewScrollListener listener) {
        outViewScrollListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (topView == null || dragContentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        boolean first = topViewHeight == 0;
        topViewHeight = topView.getMeasuredHeight();
        if (first) {
            contentTop = topViewHeight;
        }
        contentTop = Math.max(collapseOffset, Math.min(contentTop, overDrag ? getHeight() : topViewHeight));
        topView.layout(0, 0, right - left, topViewHeight);
        dragContentView.layout(0, contentTop, right - left, contentTop + (bottom - top) - collapseOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dragContentView != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec) - collapseOffset;
            dragContentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    private void report() {
        if (outViewScrollListener != null && topViewHeight > collapseOffset) {
            float percent = (topViewHeight - contentTop) / (float) (topViewHeight - collapseOffset);
            outViewScrollListener.onOutViewScroll(Math.max(0f, Math.min(1f, percent)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode || dragContentView == null) {
            dragHelper.cancel();
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragContentView && touchMode;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return Math.max(1, topViewHeight - collapseOffset);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int max = overDrag ? topViewHeight + getHeight() / 3 : topViewHeight;
            return Math.max(collapseOffset, Math.min(top, max));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            report();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int middle = (topViewHeight + collapseOffset) / 2;
            boolean open = yvel > 0 || (yvel == 0 && contentTop > middle);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? topViewHeight : collapseOffset);
            invalidate();
        }
    }
}
