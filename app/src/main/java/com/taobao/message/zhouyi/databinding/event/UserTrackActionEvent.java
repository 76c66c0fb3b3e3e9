/*
 * Tracking event built on Event that adds the adapter item given at construction.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 使用UT跳转视图
 */
public class UserTrackActionEvent extends Event {

    //adapter中view的数据模型
    private Object itemData;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public UserTrackActionEvent(View view, String event, String XPath, int modelIndex, Object itemModel) {
        super(view, event, XPath, modelIndex);
        this.itemData = itemModel;
    }

    public Object getItemData() {
        // Returns the itemModel constructor argument, or null if the caller passed none.
        return itemData;
    }
}
