/*
 * Click event that can also carry the data object of the clicked item.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class ClickEvent extends Event {


    private Object itemData;

    public ClickEvent(View source, String event, String xPath, int position, Object itemData) {
        super(source, event, xPath, position);
        this.itemData = itemData;
    }

    /**
     * Used when there is no item: position is 0 and the item data stays null.
     */
    public ClickEvent(View source, String onItemClick, String xPath) {
        super(source, onItemClick, xPath, 0);
    }

    public Object getItemData() {
        return itemData;
    }
}
