/*
 * Handles a DinamicX click by posting the clicked item's JSON sub-data to the live event center as
 * InteractiveEvent code 5051. It also records that item's "content" string in a static field, so
 * the last clicked title can be read elsewhere.
 */
package com.alibaba.wireless.livecore.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUTodayRecommendClickEventHandler extends DXAbsEventHandler{

    /**
     * Static and mutable, so it is shared by every handler instance and overwritten by each click
     * whose sub-data has a string "content".
     */
    public static String TODAY_CARD_TITLE;

    public static final long DX_EVENT_CBUTODAYRECOMMENDCLICK = -4953794836018675599L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {

        // Requires a non-null context and JSON sub-data; otherwise neither the event is posted nor
        // the title updated.
        if(context!=null && context.getSubData()!=null && context.getSubData() instanceof JSONObject ){
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5051 , context.getSubData()));
            // The event is posted before this check, so it is still sent when "content" is missing
            // or not a String, and the title then keeps its previous value.
            Object object = context.getSubData().get("content");
            if(object instanceof String){
                TODAY_CARD_TITLE = (String) object;
            }
        }
    }
}
