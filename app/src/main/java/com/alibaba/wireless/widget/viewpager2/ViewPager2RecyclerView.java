/*
 * RecyclerView subclass that decides with its parent who owns a touch gesture, so a swipe begun
 * inside the list is not taken by an enclosing scrolling container. A down event makes the parent
 * stop intercepting, and an up event lets it intercept again. A move whose vertical change reaches
 * the touch slop while the horizontal change stays below it also lets the parent intercept. Each
 * event's coordinates are saved for comparison with the following event.
 */
package com.alibaba.wireless.widget.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.SafeRecyclerView;

public class ViewPager2RecyclerView extends SafeRecyclerView {
    private static transient ISurgeon $surgeonFlag;
    private int mLastX = -1;
    private int mLastY = -1;
    /**
     * Set from ViewConfiguration in init, which each constructor calls, so the -1 start value is
     * gone before touches arrive.
     */
    private int touchSlop = -1;

    public ViewPager2RecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ViewPager2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPager2RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ev})).booleanValue();
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 2:
                // Mostly vertical movement: let the parent take over the gesture
                if (Math.abs(x - this.mLastX) < this.touchSlop && Math.abs(y - this.mLastY) >= this.touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
        }
        // Saved after every event, so a move is measured against the event just before it; e.g.
        // slop 8 and a step from (50,40) to (52,49) gives dx 2 and dy 9, which hands the gesture
        // to the parent.
        this.mLastX = x;
        this.mLastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
