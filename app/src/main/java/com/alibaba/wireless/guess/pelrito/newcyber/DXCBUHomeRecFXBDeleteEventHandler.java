/*
 * Handles a DinamicX event that removes the "weatherVane" entry from the template data bound to
 * the runtime context, when the first event argument is "item" or "close".
 */
package com.alibaba.wireless.guess.pelrito.newcyber;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUHomeRecFXBDeleteEventHandler extends DXAbsEventHandler {

    /**
     * Not allow outside modify
     */
    public static final long DX_EVENT_CBUHOMERECFXBDELETE = -7726380764577929277L;

    private static final String TAG = "DXCBUHomeRecFXBDelete";

    private static final String KEY_WEATHER_VANE = "weatherVane";

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // With no arguments there is no action type to read, so the event is ignored.
        if (args == null || args.length == 0) {
            return;
        }

        // A null context leaves nothing to change, so the event is silently dropped.
        if (context != null) {
            // The cast expects a String and throws ClassCastException for any other type; a null
            // value falls through both checks.
            String type = (String) args[0];
            JSONObject data = context.getData();
            if (data == null) {
                return;
            }
            // Only "item" and "close" remove the entry, and both remove the same key; any other
            // value leaves the data untouched.
            if ("item".equals(type)) {
                data.remove(KEY_WEATHER_VANE);
            } else if ("close".equals(type)) {
                data.remove(KEY_WEATHER_VANE);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

}
