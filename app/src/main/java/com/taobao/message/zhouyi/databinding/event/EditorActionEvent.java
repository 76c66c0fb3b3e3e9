/*
 * Editor-action event built on Event that holds the action id and, when given, the adapter item.
 * Unlike the other events, its action id can be changed after it is built.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 视图输入法Action事件
 */
public class EditorActionEvent extends Event {

    //adapter中view的数据模型
    private Object itemData;
    private int actionId;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public EditorActionEvent(View view, String event, String XPath, int actionId) {
        // Delegates with position 0 and a null item, so getItemData returns null for events made
        // this way.
        this(view, event, XPath, 0, actionId, null);
    }

    public EditorActionEvent(View view, String event, String XPath, int modelIndex, int actionId, Object itemData) {
        super(view, event, XPath, modelIndex);
        this.actionId = actionId;
        this.itemData = itemData;
    }

    public int getActionId() {
        return actionId;
    }

    /**
     * This is the only setter among the Event subclasses; the other fields stay fixed.
     */
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public Object getItemData() {
        return itemData;
    }
}
