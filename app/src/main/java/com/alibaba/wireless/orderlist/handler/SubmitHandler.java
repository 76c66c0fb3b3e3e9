/*
 * Submits the event through the halo engine, then broadcasts a SimpleAddCartEvent tagged "normal"
 * on the default EventBus once submit returns.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.wireless.sku.event.SimpleAddCartEvent;

import de.greenrobot.event.EventBus;

/**
 * 提交
 */
public class SubmitHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.submit(event);
        EventBus.getDefault().post(new SimpleAddCartEvent("normal")); //购物车数量更新
    }

    @Override
    public String getType() {
        return "submit";
    }

}
