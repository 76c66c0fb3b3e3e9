/*
 * An mvvm Event that also carries the data object of the clicked item, stored unchanged and
 * returned by getItemData.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

public class SpanClickEvent extends Event{
    private Object itemData;
    public SpanClickEvent(View view, String key, String value, int spanIndex, Object itemData) {
        super(view, key, value, spanIndex);
        this.itemData = itemData;
    }

    public Object getItemData() {
        return itemData;
    }
}
