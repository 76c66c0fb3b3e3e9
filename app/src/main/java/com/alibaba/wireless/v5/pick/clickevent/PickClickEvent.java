/*
 * Extends the base Event with the clicked row's item data, which is passed in alongside the source
 * view, event name, xPath and position.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

/**
 * @description:ListView中cell的某个组件事件点击事件
 */
public class PickClickEvent extends Event{
    private Object itemData;

    public PickClickEvent(View source, String event, String xPath,int position,Object itemData) {
        super(source, event, xPath, position);
        this.itemData = itemData;
    }

    /**
     * Short form: the position is fixed at 0 and the item data stays null.
     */
    public PickClickEvent(View source, String event, String xPath) {
        super(source, event, xPath, 0);
    }

    public Object getItemData() {
        return itemData;
    }
}
