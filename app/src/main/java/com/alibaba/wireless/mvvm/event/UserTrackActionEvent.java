/*
 * Event for tracking user actions, carrying the item data object in addition to the source view,
 * event name, xPath and position.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class UserTrackActionEvent extends Event {

    private Object itemData;

    public UserTrackActionEvent(View source, String event, String xPath, int position, Object itemData) {
        super(source, event, xPath, position);
        this.itemData = itemData;
    }

    public Object getItemData() {
        return itemData;
    }
}
