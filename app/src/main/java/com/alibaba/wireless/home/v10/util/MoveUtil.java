/*
 * Simulates a straight-line drag by calling a view's onTouchEvent directly with one down event, a
 * run of move events and one up event, all stamped with synthetic times and dispatched
 * synchronously on the calling thread, then recycles every event it obtained.
 */
package com.alibaba.wireless.home.v10.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MoveUtil {
    /**
     * 滑动整个view
     */
    public static void tryMove(View view, float sX, float sY, float eX, float eY) {
        if (view == null) {
            return;
        }

        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;
        float dX = eX - sX;
        float dY = eY - sY;

        int step = 200;
        int interval = 20;
        // The path is cut into 200 equal steps, e.g. x from 0 to 400 moves 2 px per step; each
        // event is stamped 20 ms after the last, so a full run spans 4000 ms of event time without
        // any real waiting.
        float stepX = dX * 1.0f / step;
        float stepY = dY * 1.0f / step;
        // Each axis has its own direction flag, so each is clamped only when it passes its own end.
        int minusX = stepX < 0 ? 1 : 0;
        int minusY = stepY < 0 ? 1 : 0;
        // The axis with the larger step is the one whose clamp sets the end flag; when both steps
        // are zero no clamp triggers and all 200 moves repeat the start point.
        int isVertical = Math.abs(stepY) > Math.abs(stepX) ? 1 : 0;
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, sX, sY, 0);
        view.onTouchEvent(event);

        List<MotionEvent> moveEvent = new ArrayList<>();
        float fX = sX;
        float fY = sY;
        int isEnd = 0;
        for (int i = 0; i < step; i++) {
            fX = fX + stepX;
            fY = fY + stepY;
            if (((minusX != 0) && (fX < eX)) || ((minusX == 0) && (fX > eX))) {
                fX = eX;
                isEnd = isVertical == 0  ? 1: 0;
            }

            if (((minusY != 0) && (fY < eY)) || ((minusY == 0) && (fY > eY))) {
                fY = eY;
                isEnd = isVertical == 1 ? 1 : 0;
            }

            eventTime = eventTime + interval;
            MotionEvent move = getMoveEvent(downTime, eventTime, fX, fY);
            moveEvent.add(move);
            view.onTouchEvent(move);

            if (isEnd == 1) {
                break;
            }
        }

        // The up event reuses the last move's position and timestamp.
        MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, fX, fY, 0);
        view.onTouchEvent(upEvent);

        // Every event is kept until the up event has been delivered and only then returned to the
        // MotionEvent pool.
        event.recycle();
        for (int i = 0; i < moveEvent.size(); i++) {
            moveEvent.get(i).recycle();
        }
        upEvent.recycle();
    }

    public static MotionEvent getMoveEvent(long downTime, long eventTime, float fX, float fY) {
        return MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, fX, fY, 0);
    }
}
