/*
 * Click or long-click event built on Event that also carries the adapter item shown by the view,
 * when one is given.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 视图点击事件/视图长按事件
 */
public class ClickEvent extends Event {

    //adapter中view的数据模型
    private Object itemData;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ClickEvent(View view, String event, String XPath, int position, Object itemModel) {
        super(view, event, XPath, position);
        this.itemData = itemModel;
    }

    public ClickEvent(View view, String event, String XPath) {
        // Short form: the position is 0 and itemData stays null.
        super(view, event, XPath, 0);
    }

    public Object getItemData() {
        return itemData;
    }
}
