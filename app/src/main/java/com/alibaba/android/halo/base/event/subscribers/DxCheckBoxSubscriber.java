/*
 * Keeps the DX event of a checkbox click so isChecked can be read after handling. The event must
 * be a DXCheckBoxEvent or the cast throws, and isChecked is false before any event.
 */
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.expression.event.DXCheckBoxEvent;

/**
 * 点击复选框、单选框等控件 event模块
 */
public class DxCheckBoxSubscriber extends BaseSubscriber {
    private DXCheckBoxEvent checkBoxEvent;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        checkBoxEvent = (DXCheckBoxEvent) event.getDXEvent();
    }

    public boolean isChecked() {
        return checkBoxEvent != null && checkBoxEvent.isChecked();
    }

}
