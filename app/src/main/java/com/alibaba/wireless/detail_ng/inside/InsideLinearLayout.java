package com.alibaba.wireless.detail_ng.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the half-screen ("inside") detail: a vertical layout whose top view of
 * halfScreenTopViewHeight pixels shows the page behind. Dragging the content up while the
 * detail adapter reports it at its top scrolls the top view away; once it is gone the detail is
 * full screen. Dragging down from the half-screen position by more than a third of the top view
 * height closes the page.
 */
public class InsideLinearLayout extends LinearLayout {

    public enum InsideDetailState {
        HALF_SCREEN,
        FULL_SCREEN
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** The layout's scroll offset: 0 in half screen, halfScreenTopViewHeight in full screen. */
    public interface InsideScrollListener {
        void onScroll(int y);
    }

    public interface OnInsideStateChangedListener {
        void changeInsideDetailState(InsideDetailState state);
    }

    /** Tells the layout whether the detail content is scrolled to its top, and hears state changes. */
    public interface IDetailAdapter extends OnInsideStateChangedListener {
        boolean isInTopState();
    }

    private int halfScreenTopViewHeight;
    private OnCloseListener onCloseListener;
    private InsideScrollListener insideScrollListener;
    private IDetailAdapter detailAdapter;
    private final List<OnInsideStateChangedListener> stateListeners = new ArrayList<>();
    private InsideDetailState state = InsideDetailState.HALF_SCREEN;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int pullDown;

    public InsideLinearLayout(Context context) {
        this(context, null);
    }

    public InsideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getHalfScreenTopViewHeight() {
        return halfScreenTopViewHeight;
    }

    public void setHalfScreenTopViewHeight(int height) {
        halfScreenTopViewHeight = height;
        if (getChildCount() > 0) {
            getChildAt(0).getLayoutParams().height = height;
            getChildAt(0).requestLayout();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setInsideScrollListener(InsideScrollListener listener) {
        insideScrollListener = listener;
    }

    public void setDetailAdapter(IDetailAdapter adapter) {
        detailAdapter = adapter;
    }

    public void addOnInsideStateChangedListener(OnInsideStateChangedListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public InsideDetailState getInsideDetailState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content keeps the full height, so scrolling the top view away fills the screen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            measureChild(getChildAt(1), widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private boolean contentAtTop() {
        return detailAdapter == null || detailAdapter.isInTopState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                pullDown = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ev.getY() > halfScreenTopViewHeight - getScrollY()) {
                    boolean up = dy < 0 && getScrollY() < halfScreenTopViewHeight;
                    boolean down = dy > 0 && contentAtTop();
                    if (up || down) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                int target = getScrollY() + dy;
                if (target < 0) {
                    pullDown -= target;
                    target = 0;
                }
                scrollToOffset(Math.min(target, halfScreenTopViewHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullDown > halfScreenTopViewHeight / 3 && state == InsideDetailState.HALF_SCREEN) {
                    if (onCloseListener != null) {
                        onCloseListener.onClose();
                    }
                }
                pullDown = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void scrollToOffset(int y) {
        if (y != getScrollY()) {
            scrollTo(0, y);
            if (insideScrollListener != null) {
                insideScrollListener.onScroll(y);
            }
        }
        InsideDetailState newState = y >= halfScreenTopViewHeight && halfScreenTopViewHeight > 0
                ? InsideDetailState.FULL_SCREEN : InsideDetailState.HALF_SCREEN;
        if (newState != state) {
            state = newState;
            for (OnInsideStateChangedListener l : new ArrayList<>(stateListeners)) {
                l.changeInsideDetailState(newState);
            }
            if (detailAdapter != null && !stateListeners.contains(detailAdapter)) {
                detailAdapter.changeInsideDetailState(newState);
            }
        }
    }
}
