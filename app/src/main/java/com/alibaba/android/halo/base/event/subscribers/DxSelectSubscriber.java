/*
 * Reads the on/off state from either a switch or a checkbox DX event and keeps it in isChecked.
 * For a null event or another DX event type the value is left unchanged, false on a new instance.
 * After such an event, isChecked still shows the earlier state.
 */
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.expression.event.DXCheckBoxEvent;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXSwitchEvent;

public class DxSelectSubscriber extends BaseSubscriber {

    private DXEvent dxEvent;

    private boolean isChecked;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        dxEvent = event.getDXEvent();
        if (dxEvent != null) {
            if (dxEvent instanceof DXSwitchEvent) {
                isChecked = ((DXSwitchEvent) dxEvent).isOn();
            } else if (dxEvent instanceof DXCheckBoxEvent) {
                isChecked = ((DXCheckBoxEvent) dxEvent).isChecked();
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
}
