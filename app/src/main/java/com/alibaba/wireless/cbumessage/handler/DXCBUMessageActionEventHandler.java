/*
 * Turns an action event fired by a DinamicX card into an SGUEvent and posts it on the event bus of
 * the card's CyberContext. The first event argument becomes the action name, the other arguments
 * become numbered data entries, and the card data's uniqueId is added as a string when present.
 */
package com.alibaba.wireless.cbumessage.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.bean.SGUEvent;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Forwards a PelriTo action event from an IM card to the page's event bus as an SGUEvent of type
 * "dx".
 */
public class DXCBUMessageActionEventHandler extends DXAbsEventHandler {

    /**
     * Event id under which MessageSGUInit registers this handler for both the "preview" and "IM"
     * renderers.
     */
    public static final long DX_EVENT_CBUMESSAGEACTION = 7516129139302727949L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A card rendered outside a Cyber container has no event bus to post to, so the event is
        // dropped.
        if (!(dxRuntimeContext.getUserContext() instanceof CyberDXUserContext)) {
            return;
        }
        CyberDXUserContext userContext = (CyberDXUserContext) dxRuntimeContext.getUserContext();
        CyberContext cyberContext = userContext.getCyberContext();

        if (cyberContext == null) {
            return;
        }

        SGUEvent eventobj = new SGUEvent();
        eventobj.type = "dx";
        eventobj.action = (String) args[0];

        JSONObject data = new JSONObject();

        // Keys start at 1 because args[0] is the action: args ["open", "a", 3] give data
        // {"1":"a","2":3}.
        for (int i = 1; i < args.length; i++) {
            data.put(i + "", args[i]);
        }

        JSONObject dxData = dxRuntimeContext.getData();

        if (dxData != null) {
            JSONObject cbuContent = dxData.getJSONObject("cbuMessageContent");

            if (cbuContent != null && cbuContent.get("uniqueId") != null) {
                data.put("uniqueId", String.valueOf(cbuContent.get("uniqueId")));
            }
        }


        eventobj.data = data;

        cyberContext.getEventBus().post(eventobj);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
