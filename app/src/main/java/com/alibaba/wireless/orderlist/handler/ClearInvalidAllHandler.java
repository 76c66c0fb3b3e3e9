/*
 * Runs the shared base handling for the clear-invalid-all event, then hands its component and
 * event to the engine's async call.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

public class ClearInvalidAllHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        async();
    }

    @Override
    public String getType() {
        return Type.CLEAR_INVALID_ALL;
    }
}
