/*
 * Flips the single item's checked field to its opposite, then calls async to pass the change on.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 * 单个商品的勾选
 */
public class SelectItemHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        Boolean checked = mComponent.getFields().getBoolean("checked");
        mComponent.getFields().put("checked", !checked);
        async();
    }

    @Override
    public String getType() {
        return "selectItem";
    }

}
