/*
 * Base for click handlers on the list screens. Subclasses must implement onClick, may override the
 * editor-action hook, which does nothing by default, and receive the order model through
 * setRepidBaseOrder, which stores it in a shared field.
 */
package com.alibaba.wireless.v5.repid.onclick;

import android.app.Activity;

import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.v5.repid.mtop.model.RepidBaseOrder;

public abstract  class RepidBaseOnclick {
    public Activity activity;
    public RepidBaseOrder repidBaseOrder;
    /**
     * 重定义事件
     * @param clickEvent
     */
    public abstract void onClick(ClickEvent clickEvent);

    /**
     * 重定义输入框的输入事件
     * @param editorActionEvent
     */
    public void onEditorAction(EditorActionEvent editorActionEvent){

    }

    /**
     * 将Model传到本城序中
     * @param repidBaseOrder
     */
    public void setRepidBaseOrder(RepidBaseOrder repidBaseOrder){
        this.repidBaseOrder = repidBaseOrder;
    }
}
