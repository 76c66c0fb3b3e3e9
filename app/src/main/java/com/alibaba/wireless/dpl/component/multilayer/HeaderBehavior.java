/*
 * Moves a SlideFrameLayout header up and down inside a CoordinatorLayout by following vertical
 * drags and starting a fling when the finger lifts. onInterceptTouchEvent watches a gesture until
 * it moves past the touch slop, then claims it, and onTouchEvent turns later moves into scroll
 * calls. scroll passes a target offset to setHeaderTopBottomOffset, which clamps it and reports
 * the consumed distance through onScroll. The drag state, active pointer, last Y and
 * VelocityTracker are shared by both touch methods, and a Config object can make onTouchEvent
 * accept touches outside the header or consume them without scrolling.
 */
package com.alibaba.wireless.dpl.component.multilayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

/**
 * 多层结构headerView的基类, 使headerView在拖拽，fling时响应
 * {@link androidx.coordinatorlayout.widget.CoordinatorLayout}包含的滚动逻辑.
 */
public abstract class HeaderBehavior<V extends SlideFrameLayout> extends CoordinatorLayout.Behavior<V> {
    /**
     * Each method first calls InstrumentAPI.support with this field and its own string key; when
     * that returns true, the arguments go to surgeon$dispatch and the method's own body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final int INVALID_POINTER = -1;

    /**
     * With both flags false, a touch-down outside the header or on an undraggable header is
     * refused, and accepted events scroll the header.
     */
    protected Config mConfig = new Config(false, false);

    /**
     * Set on an accepted ACTION_DOWN and reset to INVALID_POINTER on up or cancel, so a move with
     * no accepted down is ignored.
     */
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Y of the last position applied to the header; onInterceptTouchEvent updates it only on down
     * and when the slop is first passed, while onTouchEvent updates it on every move during a
     * drag.
     */
    protected int mLastMotionY;
    protected boolean mIsBeingDragged;
    /**
     * -1 means the slop has not been read yet; both touch methods load it from ViewConfiguration
     * on first use.
     */
    protected int mTouchSlop = -1;

    /**
     * Plain lists, so a listener registered twice is called twice, and one unregister removes only
     * one copy.
     */
    private ArrayList<RecyclerView.OnFlingListener> mOnFlingListenerList = new ArrayList<>(4);
    private ArrayList<View.OnTouchListener> mOnTouchListenerList = new ArrayList<>(4);
    /**
     * Obtained on an accepted down and recycled on up or cancel, so it is non-null only during a
     * gesture.
     */
    private VelocityTracker mVelocityTracker;


    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnFlingListener(RecyclerView.OnFlingListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        mOnFlingListenerList.add(listener);
    }

    public void unregisterOnFlingListener(RecyclerView.OnFlingListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        mOnFlingListenerList.remove(listener);
    }

    /**
     * Touch listeners get every event that reaches onTouchEvent, including those consumed without
     * scrolling.
     */
    public void registerOnTouchListener(View.OnTouchListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mOnTouchListenerList.add(listener);
    }

    public void unregisterOnTouchListener(View.OnTouchListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        mOnTouchListenerList.remove(listener);
    }

    /**
     * The Config is stored, not copied, and its fields are public, so later changes to it apply
     * from the next event on.
     */
    public void setConfig(Config enable) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, enable});
            return;
        }
        mConfig = enable;
    }

    public Config getConfig() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Config) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return mConfig;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, parent, child, ev});
        }
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        final int action = ev.getAction();

        // Shortcut for ACTION_MOVE when we are already being dragged
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        // The masked action is used so the down, move, up and cancel cases ignore pointer-index
        // bits.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                // Example with slop 8 and mLastMotionY 500: a move to y 505 keeps waiting, and a
                // move to y 490 (diff 10) starts the drag and records 490.
                final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    child.setIsBeingDragged(true);
                    mLastMotionY = y;
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = false;
                child.setIsBeingDragged(false);
                // Runs on every down, before the bounds check, so a touch anywhere on the parent
                // reaches the header first.
                child.abortScrollOnTouchDown();
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // A down is tracked only when canDragView allows it and the point lies in the
                // header; otherwise the pointer id is cleared so later moves are skipped.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    mLastMotionY = y;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    ensureVelocityTracker();
                    onTouchDown(child);
                } else {
                    mActivePointerId = INVALID_POINTER;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends interception, and the tracker is recycled here because
                // onTouchEvent may not see these events.
                mIsBeingDragged = false;
                child.setIsBeingDragged(false);
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }

        // The tracker is fed after the switch, so the down that created it is its first sample,
        // and an up that recycled it adds nothing.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        // Returning true while dragging makes the parent route the rest of the gesture to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, parent, child, ev});
        }
        // Listeners receive the parent as the view and run before any config or pointer check.
        for (View.OnTouchListener listener : mOnTouchListenerList) {
            listener.onTouch(parent, ev);
        }
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // The event is consumed so the gesture keeps coming here, but the header is never moved.
        if (mConfig.dispatchButNoScroll) {
            return true;
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) MotionEventCompat.getY(ev, activePointerIndex);
                // dy is positive when the finger moves up; the header offset is then lowered by dy
                // in scroll.
                int dy = mLastMotionY - y;

                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    child.setIsBeingDragged(true);
                    // Slop is taken off the first step so the header does not jump: with slop 8
                    // and lastY 500, a move to 480 gives dy 20 and the header moves 12.
                    if (dy > 0) {
                        dy -= mTouchSlop;
                    } else {
                        dy += mTouchSlop;
                    }
                }

                // Scroll range is from minus the header height (via getMaxDragOffset) up to 0.
                if (mIsBeingDragged) {
                    mLastMotionY = y;
                    // Scroll to follow the motion event
                    scroll(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // With dispatchEvent true, a down outside the header or on an undraggable header
                // is still accepted and tracked.
                if ((!parent.isPointInChildBounds(child, x, y) || !canDragView(child)) && !mConfig.dispatchEvent) {
                    return false;
                }

                mLastMotionY = y;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                ensureVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second; the fling is bounded between minus the
                    // header height and 0.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float yvel =
                            VelocityTrackerCompat.getYVelocity(mVelocityTracker, mActivePointerId);
                    fling(parent, child, -getScrollRangeForDragFling(child), 0, yvel);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached after up too; onTouchFinished runs only if a drag was active.
                if (mIsBeingDragged) {
                    onTouchFinished(child);
                    mIsBeingDragged = false;
                    child.setIsBeingDragged(false);
                }
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        // Every event that reaches this point is consumed, even a move that did not scroll.
        return true;
    }

    protected int setHeaderTopBottomOffset(CoordinatorLayout parent, V header,
                                           int newOffset, int minOffset, int maxOffset) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (int) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, parent, header, newOffset, minOffset, maxOffset});
        }

        // consumed stays 0 unless the header is moved below.
        final int curOffset = header.getCurrentOffset();

        int consumed = 0;

        // A minOffset of 0 means no range at all, and a current offset outside the range leaves
        // the header where it is.
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            newOffset = constrain(newOffset, minOffset, maxOffset);

            // Example with range -200..0, current -50 and new -80: the header goes to -80 and
            // consumed is 30, the same as the dy that asked for it.
            if (curOffset != newOffset) {
                header.setOffset(newOffset);
                // Update how much dy we have consumed
                consumed = curOffset - newOffset;
            }
        }

        // onScroll is called only during a drag or fling, and it is called even when consumed is
        // 0.
        if (mIsBeingDragged || header.isFling()) {
            onScroll(consumed, header);
        }

        return consumed;
    }


    protected static int constrain(int amount, int low, int high) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (int) $surgeonFlag.surgeon$dispatch("11", new Object[]{amount, low, high});
        }
        // Example: constrain(-250, -200, 0) gives -200, and constrain(10, -200, 0) gives 0.
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * Scroll滚动逻辑
     *
     * @param coordinatorLayout parent view
     * @param header            header view
     * @param dy                dy
     * @param minOffset         minimum translate offset in pixel
     * @param maxOffset         maximum translate offset in pixel
     * @return consumed
     */
    protected int scroll(CoordinatorLayout coordinatorLayout, V header, int dy, int minOffset, int maxOffset) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (int) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, coordinatorLayout, header, dy, minOffset, maxOffset});
        }
        // The target offset is the current offset minus dy, so a positive dy moves the header
        // toward minOffset.
        return setHeaderTopBottomOffset(coordinatorLayout, header, header.getCurrentOffset() - dy, minOffset, maxOffset);
    }

    /**
     * Fling逻辑
     *
     * @param coordinatorLayout parent view
     * @param layout            header view
     * @param minOffset         minimum translate offset in pixel
     * @param maxOffset         maximum translate offset in pixel
     * @param velocityY         velocity in the y direction
     * @return consumed
     */
    protected boolean fling(CoordinatorLayout coordinatorLayout, V layout,
                            int minOffset, int maxOffset, float velocityY) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, coordinatorLayout, layout, minOffset, maxOffset, velocityY});
        }
        // Listeners are told of the fling as (0, velocity) before the header's own fling starts,
        // with velocity truncated to int.
        for (RecyclerView.OnFlingListener listener : mOnFlingListenerList) {
            listener.onFling(0, (int) velocityY);
        }
        return layout.fling(minOffset, maxOffset, velocityY);
    }

    /**
     * lock view
     * can override by user
     *
     * @param view headerView
     * @return 是否可以拖拽view
     */
    protected boolean canDragView(V view) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, view});
        }
        // Returns true by default, so every header can be dragged unless a subclass overrides
        // this.
        return true;
    }

    /**
     * if user scroll the child, onScroll callback will be trigger
     *
     * @param offset
     */
    protected abstract void onScroll(int offset, V view);

    /**
     * if user touch down on the child, onTouchDown callback will be trigger
     */
    protected abstract void onTouchDown(V view);

    /**
     * if user finish dragging the child, onTouchFinished callback will be trigger
     */
    protected void onTouchFinished(V view) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, view});
            return;
        }
    }

    /**
     * 拖拽时最大滑动距离
     */
    protected int getMaxDragOffset(V view) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (int) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, view});
        }
        // Negative because dragging moves the header up to its full height, so this value serves
        // as minOffset for scroll.
        return -view.getHeight();
    }

    /**
     * 拖拽后fling最大距离
     */
    protected int getScrollRangeForDragFling(V view) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (int) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, view});
        }
        // The caller negates this value to get the fling's minOffset.
        return view.getHeight();
    }


    private void ensureVelocityTracker() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Creates a tracker only if none exists, so a second down in the same gesture keeps the
        // samples already collected.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * dispatchEvent lets onTouchEvent accept downs outside the header; dispatchButNoScroll makes
     * onTouchEvent consume events without moving the header.
     */
    public static class Config {
        public boolean dispatchEvent;
        public boolean dispatchButNoScroll;


        public Config(boolean dispatchEvent, boolean dispatchButNoScroll) {
            this.dispatchEvent = dispatchEvent;
            this.dispatchButNoScroll = dispatchButNoScroll;
        }
    }

}
