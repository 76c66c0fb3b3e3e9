/*
 * DinamicX click handler that reads the runtime JSON only to check that it exists, never its
 * fields, and leaves argument preparation to the base class.
 */
package com.alibaba.wireless.livecore.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXEventDataUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Turns a PelriTo gift click into a 5055 live event with data 0, but only when runtime JSON data
 * exists.
 */
public class DXCBULiveGiftClickEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBULIVEGIFTCLICK = -3340819500757524502L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // This is null when the context carries no runtime data, and the click is then dropped
        // without posting anything.
        JSONObject dxParams = DXEventDataUtil.getRuntimeJSONData(dxRuntimeContext);
        if(dxParams == null){
            return;
        }
        // Posted through the shared default center; dxEvent and args are ignored, so every click
        // sends the same 5055 event.
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5055, 0));
    }
}
