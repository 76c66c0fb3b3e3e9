/*
 * Hides the event's own component through the engine, without running the base class's shared
 * event handling.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

public class DxHideSelfHandler extends EventHandler {
    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.hideComponent(event.getComponent());
    }

    @Override
    public String getType() {
        return Type.HIDE_SELF_COMP;
    }
}
