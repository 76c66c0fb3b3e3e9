/*
 * Relays a template event to the live event bus. The first argument becomes "eventName", and an
 * optional second argument, a JSON string, becomes "params". The result is posted as
 * InteractiveEvent 5047 on LiveEventCenter.
 */
package com.alibaba.wireless.livecore.dinamicx;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBULiveDynamicFireEventEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CBULIVEDYNAMICFIREEVENT = 2018780666058471374L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext){
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // With no arguments there is no event name, so nothing is posted.
        if (args.length == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("eventName", args[0]);
        if (args.length > 1) {
            try {
                params.put("params", JSONObject.parseObject((String)args[1]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InteractiveEvent eventFire = new InteractiveEvent<>(5047, params);
        LiveEventCenter.getDefault().post(eventFire);
    }
}
