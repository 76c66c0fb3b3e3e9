/*
 * Event carrying the MotionEvent of a touch on a bound view, along with the fields held by Event.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.MotionEvent;
import android.view.View;

public class TouchEvent extends Event {

    // Motion Event 用来追踪用户的每个行为。比如:
    // 手指第一次接触到屏幕。
    // 第一次移动，跟随的多指事件。
    // 用户抬起手指
    private MotionEvent motionEvent;

    public TouchEvent(View source, String event, String xPath, int position, MotionEvent motionEvent) {
        super(source, event, xPath, position);
        this.motionEvent = motionEvent;
    }

    /**
     * For views outside a list, where the position defaults to 0.
     */
    public TouchEvent(View source, String event, String xPath, MotionEvent motionEvent) {
        super(source, event, xPath, 0);
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
