/*
 * A FrameLayout that watches touches passing to its children to detect an upward swipe and report
 * it to an ISlideListener, without taking the events away from the children. Detection is active
 * only while a listener is set, and render does nothing.
 */
package com.alibaba.wireless.cybertron.snack;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CTSnackBarContainer extends FrameLayout {

    private ISlideListener listener;

    public CTSnackBarContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, reset to zero after each ACTION_UP.
     */
    PointF downPoint=new PointF();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // ANDing the action with its masked form yields the masked action, so pointer-index
            // bits do not affect the match.
            switch (ev.getAction() & ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = ev.getRawX();
                    downPoint.y = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    // an upward swipe of more than 50px counts as sliding out
                    if ((y-downPoint.y)<0&&Math.abs(y-downPoint.y)>50) {
                        // For example, a down at raw y=400 and an up at y=320 give a change of
                        // -80, whose size exceeds 50, so slideOut fires. Only the vertical
                        // distance is tested.
                        listener.slideOut();
                    }
                    downPoint.x=0;
                    downPoint.y=0;
                    break;
            }
            // Returning false never intercepts, so the swipe is observed while the children still
            // get every event.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public CTSnackBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTSnackBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(String pageName) {

    }

    public void setListener(ISlideListener listener) {
        this.listener = listener;
    }
}
