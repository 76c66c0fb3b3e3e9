/*
 * Touch event built on Event that keeps the MotionEvent passed in.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 视图touch事件
 */
public class TouchEvent extends Event {

    private MotionEvent motionEvent;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public TouchEvent(View source, String event, String XPath, int position, MotionEvent motionEvent) {
        super(source, event, XPath, position);
        this.motionEvent = motionEvent;
    }

    public TouchEvent(View source, String event, String XPath, MotionEvent motionEvent) {
        // Same as the five-argument constructor with position 0.
        super(source, event, XPath, 0);
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        // Returns the MotionEvent reference that was stored at construction; this class does not
        // copy it.
        return motionEvent;
    }
}
