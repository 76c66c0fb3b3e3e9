package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A card container that reports one horizontal swipe per gesture and a plain tap. A swipe is a
 * move wider than the touch slop and wider than it is tall; it is taken from the children, while
 * vertical moves are left to the scrolling list around it.
 */
public class HorizontalGestureLayout extends FrameLayout {

    public interface HorizontalGestureMoveListener {
        /** negative: the finger moved to the right (towards larger x). */
        void onHorizontalGestureMove(boolean negative);
    }

    public interface HorizontalGestureTapListener {
        void onTap();
    }

    private HorizontalGestureMoveListener moveListener;
    private HorizontalGestureTapListener tapListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;

    public HorizontalGestureLayout(Context context) {
        this(context, null);
    }

    public HorizontalGestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHorizonalGestureMoveListener(HorizontalGestureMoveListener listener) {
        moveListener = listener;
    }

    public void setOnHorizonalGestureTapListener(HorizontalGestureTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return isHorizontalMove(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && isHorizontalMove(event)) {
                    moved = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (moveListener != null) {
                        moveListener.onHorizontalGestureMove(event.getX() > downX);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (!moved && dx < touchSlop && dy < touchSlop && tapListener != null) {
                    tapListener.onTap();
                }
                moved = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                return true;
            default:
                return true;
        }
    }

    private boolean isHorizontalMove(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        return dx > touchSlop && dx > dy;
    }
}
