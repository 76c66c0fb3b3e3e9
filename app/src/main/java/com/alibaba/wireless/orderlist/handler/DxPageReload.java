/*
 * Re-renders the page through the engine with no arguments, without running the base class's
 * shared event handling.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 * 页面重新渲染
 */
public class DxPageReload extends EventHandler {
    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.render();
    }

    @Override
    public String getType() {
        return Type.PAGE_RELOAD;
    }
}
