/*
 * Bridges a template event to the live event bus: handleEvent reads an offset from the event
 * arguments and posts it on LiveEventCenter's default instance, keeping no state between calls.
 */
package com.alibaba.wireless.livecore.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Posts a seek request: "offsetTime" from the first argument becomes the payload of an
 * InteractiveEvent of type 5050. Nothing is posted unless that argument is a JSONObject.
 */
public class DXCBUPlaybackSeekEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBUPLAYBACKSEEK = -483577768623049064l;

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // The null and length checks come first, so objects[0] is never read from a null or empty
        // array.
        if (objects != null && objects.length > 0 && objects[0] instanceof JSONObject) {
            Integer offsetTime = ((JSONObject) objects[0]).getInteger("offsetTime");
            // A missing offsetTime key yields null here, and the event ends without posting, so no
            // InteractiveEvent carries a null payload.
            if (offsetTime == null) {
                return;
            }
            // The integer offset is passed through unchanged as the event payload.
            InteractiveEvent<Integer> seekTimeChange = new InteractiveEvent<Integer>(5050, offsetTime);
            LiveEventCenter.getDefault().post(seekTimeChange);
        }
    }
}
