/*
 * Base class for the click, touch, editor, URL and tracking events. It stores the source view, the
 * event name, a path string and a position, all set at construction and read through getters.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 各事件基类
 */
public class Event {

    private String event;
    private String xPath;
    private View source;
    private int position;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public Event(View source, String event, String xPath, int position) {
        this.source = source;
        this.event = event;
        this.xPath = xPath;
        // The position is stored as given; the shorter subclass constructors pass 0.
        this.position = position;
    }


    public String getEvent() {
        return event;
    }

    public View getSource() {
        return source;
    }

    public String getXPath() {
        return xPath;
    }

    public int getPosition() {
        return position;
    }
}
