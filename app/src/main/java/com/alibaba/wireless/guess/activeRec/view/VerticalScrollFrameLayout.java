/*
 * Decides when a FrameLayout takes a touch gesture away from its children: it intercepts a move
 * only when it goes downward and vertical motion outweighs horizontal motion. It keeps the last
 * touch position between calls so that each move is measured against the previous event.
 */
package com.alibaba.wireless.guess.activeRec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class VerticalScrollFrameLayout extends FrameLayout {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Position from the previous intercepted event; it is updated after every event, including
     * down and up.
     */
    private float lastX;

    private float lastY;

    public VerticalScrollFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VerticalScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, ev});
        }
        boolean result = false;
        float x = ev.getX();
        float y = ev.getY();
        // Down and up never intercept; only a move can return true.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last (50, 100), now (55, 115) gives stepX 5 and stepY 15; 15 > 10 and
                // 15 / 5 = 3 > 1, so the move is intercepted. An upward move has a negative stepY
                // and never passes. When stepX is 0, the float division gives Infinity, which is
                // greater than 1.
                float stepX = x - lastX;
                float stepY = y - lastY;
                // intercept only a mostly vertical downward move
                if (stepY > 10 && (x == 0 || Math.abs(stepY) / Math.abs(stepX) > 1)) {
                    result = true;
                }
                break;
        }
        // Stored after the switch so the next call measures from this event, whatever the result.
        lastX = x;
        lastY = y;
        return result;
    }
}
