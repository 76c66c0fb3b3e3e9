/*
 * Turns a DinamicX event into an app-level InteractiveEvent with code 5054, posted on the live
 * event center and carrying the runtime's JSON data; when no such data can be found, nothing is
 * posted.
 */
package com.alibaba.wireless.livecore.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUTab2ClickRecallEventEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CBUTAB2CLICKRECALLEVENT = -1232960356300696971L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // The payload comes only from the runtime context through DXEventDataUtil; the event and
        // args parameters are ignored.
        JSONObject jsonObject = DXEventDataUtil.getRuntimeJSONData(context);
        if (jsonObject == null) {
            return;
        }
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5054 ,jsonObject));
    }
    
}
