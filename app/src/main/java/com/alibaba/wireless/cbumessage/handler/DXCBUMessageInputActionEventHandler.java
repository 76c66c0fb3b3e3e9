/*
 * Handles DinamicX text-input events like the plain action handler does: it posts an SGUEvent of
 * type "dx" on the CyberContext event bus, with args[0] as the action and the other arguments as
 * numbered data entries. For text-input events the current text is included too, but no uniqueId
 * is added.
 */
package com.alibaba.wireless.cbumessage.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.bean.SGUEvent;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXTextInputEvent;

public class DXCBUMessageInputActionEventHandler extends DXAbsEventHandler {

    /**
     * Event id registered for both the "preview" and "IM" renderers in MessageSGUInit.
     */
    public static final long DX_EVENT_CBUMESSAGEINPUTACTION = -105517531907556830L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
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
        // Other event kinds carry no text, so data then holds only the numbered arguments; the
        // "text" key cannot clash with the numeric keys.
        if(event instanceof DXTextInputEvent){
            DXTextInputEvent dxTextInputEvent = (DXTextInputEvent) event;
            String text = dxTextInputEvent.getText().toString();
            data.put("text",text);
        }

        for (int i = 1; i < args.length; i++) {
            data.put(i + "", args[i]);
        }

        eventobj.data = data;

        cyberContext.getEventBus().post(eventobj);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
