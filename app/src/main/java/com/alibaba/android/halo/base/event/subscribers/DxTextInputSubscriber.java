/*
 * Stores the text-input DX event when handling it, so getText can return the field's text
 * afterwards. The event must be a DXTextInputEvent or the cast throws.
 */
package com.alibaba.android.halo.base.event.subscribers;

import android.text.Editable;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.expression.event.DXTextInputEvent;

/**
 * 输入框  event模块 获取输入框输入的文案
 */
public class DxTextInputSubscriber extends BaseSubscriber {
    private DXTextInputEvent textInputEvent;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        textInputEvent = (DXTextInputEvent) event.getDXEvent();
    }

    public Editable getText() {
        return textInputEvent.getText();
    }
}
