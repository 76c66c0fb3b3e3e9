/*
 * Detects a press by exactly two fingers held for 600 ms without either finger moving far.
 * handleTouch records the start positions and posts a delayed message, and cancelling or moving
 * removes that message. When the message fires, LongPressHandler2 sets triggered and calls the
 * callback. The handler shares pending and triggered with this class and runs on the main looper.
 */
package com.alibaba.wireless.voiceofusers.trigger.gesture;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

public final class GestureLongPress {

    public final Callback callback;

    /**
     * One row per required pointer, holding its start x, y and pointer id; the number of rows also
     * sets how many fingers the gesture needs.
     */
    public final int[][] startPositions;

    public final long timeoutMs;

    public final LongPressHandler2 handler;

    public boolean pending;

    public boolean triggered;

    public GestureLongPress(Callback callback) {
        this.callback = callback;
        startPositions = new int[2][3];// [[x,y,pid],[x,y,pid]]
        timeoutMs = 600;
        handler = new LongPressHandler2(this, Looper.getMainLooper());
    }

    /**
     * 返回true表示已触发
     */
    public boolean handleTouch(MotionEvent ev) {
        int count = ev.getPointerCount();
        int action = ev.getActionMasked();

        if (MotionEvent.ACTION_DOWN == action) {
            // triggered is reset only when a new gesture begins, so after firing, every later
            // event of that gesture returns true.
            triggered = false;
        }

        if (triggered) {
            return triggered;
        }

        //匹配开始条件
        boolean isStartAction = startPositions.length == count && (count <= 1 ? 0 == action : MotionEvent.ACTION_POINTER_DOWN == action);


        // With two rows, the start matches only when the second finger lands and exactly two
        // pointers are down.
        if (isStartAction) {
            pending = true;

            // Only a timeout of zero or less fires at once; with 600 ms the start positions are
            // stored and the delayed message is posted.
            if (timeoutMs <= 0) {
                pending = false;
                handler.removeMessages(0);
                triggered = true;
                if (callback != null) {
                    callback.onLongPressDetected();
                }
            } else {
                for (int i = 0, L = startPositions.length; i < L; i++) {
                    startPositions[i][0] = (int) ev.getX(i);
                    startPositions[i][1] = (int) ev.getY(i);
                    startPositions[i][2] = ev.getPointerId(i);
                }
                handler.sendEmptyMessageDelayed(0, timeoutMs);
            }

            return triggered;
        }

        //匹配取消条件
        if (pending) {
            // A lifted finger first shows up as the next event having one pointer, which fails the
            // count check.
            boolean isCancelAction = startPositions.length != count || MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action;
            if (isCancelAction) {
                pending = false;
                handler.removeMessages(0);
            } else {
                //over distance
                boolean isMoveAction = startPositions.length == count && MotionEvent.ACTION_MOVE == action;//move actions
                if (isMoveAction) {
                    boolean isNoLongPress = false;
                    for (int[] a : startPositions) {
                        int cur = ev.findPointerIndex(a[2]);

                        float x1 = a[0];
                        float y1 = a[1];
                        float x2 = ev.getX(cur);
                        float y2 = ev.getY(cur);
                        int dx = (int) Math.abs(x1 - x2);
                        int dy = (int) Math.abs(y1 - y2);
                        // The squared-distance limit of 600 is about 24.5 pixels; for example, dx
                        // 20 and dy 15 give 625, which cancels the press.
                        isNoLongPress = dx * dx + dy * dy > 20 * 30;

                        if (isNoLongPress) {
                            break;
                        }
                    }

                    if (isNoLongPress) {
                        pending = false;
                        handler.removeMessages(0);
                    }
                }

            }
        }

        return triggered;
    }

    public interface Callback {


        void onLongPressDetected();
    }
}
