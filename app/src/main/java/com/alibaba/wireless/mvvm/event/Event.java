/*
 * Base for view events: it records which view fired, the bound event name, the xPath of the data
 * it refers to and the item position. All four are fixed at construction, since there are no
 * setters.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class Event {
    /**
     * 事件的来源
     */
    private View source;
    /**
     * 绑定的事件类型
     */
    private String event;
    /**
     * 事件对应的数据xPath
     */
    private String xPath;
    /**
     * item点击对应的position
     */
    private int position;

    /**
     * Subclasses without a list item pass 0 for the position.
     */
    public Event(View source, String event, String xPath, int position) {
        this.source = source;
        this.event = event;
        this.xPath = xPath;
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
