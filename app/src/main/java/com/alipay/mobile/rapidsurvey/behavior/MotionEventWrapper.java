/*
 * Copies the action and coordinates out of a MotionEvent into plain fields and stamps the wrap
 * time, so the values no longer depend on the original event object.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class MotionEventWrapper {
    public WeakReference<Activity> activityRf;
    public int action;
    public float x;
    public float y;
    public float rawX;
    public float rawY;
    public long timeStamp;

    /**
     * activityRf is left null here.
     */
    public MotionEventWrapper(MotionEvent event) {
        action = event.getAction();
        x = event.getX();
        y = event.getY();
        rawX = event.getRawX();
        rawY = event.getRawY();
        // Wall-clock time at wrapping, not the event's own uptime-based time.
        timeStamp = System.currentTimeMillis();
    }

    public String actionString() {
        // MotionEvent.actionToString is only available above API 18, so older versions print the
        // raw number.
        if (Build.VERSION.SDK_INT > 18) {
            return MotionEvent.actionToString(action);
        } else {
            return String.valueOf(action);
        }
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "]action:" + action;
    }
}
