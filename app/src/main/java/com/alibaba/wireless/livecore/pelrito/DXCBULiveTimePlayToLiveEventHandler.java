/*
 * Turns a template tap into an InteractiveEvent posted on the LiveEventCenter default instance;
 * the event's arguments and runtime context are ignored.
 */
package com.alibaba.wireless.livecore.pelrito;

import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBULiveTimePlayToLiveEventHandler extends DXAbsEventHandler{
    public static final long DX_EVENT_CBULIVETIMEPLAYTOLIVE = 6210548234671747831l;

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // The event carries type code 5019 and no payload, so listeners can act only on the code.
        InteractiveEvent event = new InteractiveEvent<>(5019, null);
        LiveEventCenter.getDefault().post(event);
    }
}
