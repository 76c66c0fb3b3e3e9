/*
 * Event that carries the data object of the item that triggered it, in addition to the source
 * view, event name, xPath and position held by Event.
 */
package com.alibaba.wireless.mvvm.dynamic.event;

import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

public class OpenURLActionEvent extends Event {
    private Object itemModel;

    public OpenURLActionEvent(View source, String event, String xPath, int position, Object itemData) {
        super(source, event, xPath, position);
        this.itemModel = itemData;
    }

    public Object getItemData() {
        return itemModel;
    }
}
