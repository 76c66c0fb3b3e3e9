/*
 * Handles a DinamicX event by posting a new SwitchMessageTabEvent on the default EventBus for any
 * subscriber to act on. The event arguments are not read.
 */
package com.alibaba.wireless.anchor.dinamic.event;

import com.alibaba.wireless.anchor.event.SwitchMessageTabEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXLive_checkNoticeEventHandler extends DXAbsEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public static final long DX_EVENT_LIVE_CHECKNOTICE = 7810826126092705663L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // With a null runtime context the event is dropped silently and nothing is posted.
        if (dxRuntimeContext != null) {
            EventBus.getDefault().post(new SwitchMessageTabEvent());
        }
    }
}
