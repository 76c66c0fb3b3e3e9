/*
 * Runs the shared base handling for the delete-item event, then hands its component and event to
 * the engine's async call.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

public class DeleteItemHandler extends EventHandler {
    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        async();
    }

    @Override
    public String getType() {
        return Type.DELETE_ITEM;
    }
}
