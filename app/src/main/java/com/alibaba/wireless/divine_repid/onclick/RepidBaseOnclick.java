/*
 * Base for the click handlers: subclasses must handle clicks, may override editor actions (a no-op
 * here), and share a hosting Activity and an order model set through setRepidBaseOrder.
 */
package com.alibaba.wireless.divine_repid.onclick;

import android.app.Activity;

import com.alibaba.wireless.divine_repid.mtop.model.RepidBaseOrder;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;

public abstract class RepidBaseOnclick {
    public Activity activity;
    public RepidBaseOrder repidBaseOrder;

    public abstract void onClick(ClickEvent event);

    public void onEditorAction(EditorActionEvent event){
    }

    public void setRepidBaseOrder(RepidBaseOrder repidBaseOrder) {
        this.repidBaseOrder = repidBaseOrder;
    }
}
