/*
 * Keeps the DX switch event from the latest handling so isOn can report its state. The event must
 * be a DXSwitchEvent or the cast throws, and isOn is false before any event.
 */
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.expression.event.DXSwitchEvent;

/**
 * 开关控件 event模块 用于判断开关的状态，true开状态，false关状态
 */
public class DxSwitchSubscriber extends BaseSubscriber {
    private DXSwitchEvent switchEvent;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        switchEvent = (DXSwitchEvent) event.getDXEvent();
    }

    public boolean isOn() {
        return switchEvent != null && switchEvent.isOn();
    }
}
