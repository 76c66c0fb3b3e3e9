/*
 * Bridges a DinamicX click event to the older handlers that are looked up by name. The first
 * argument is the event name and the rest become an argument list. "ServicePopUp" goes straight to
 * a new ServicePopUpEventHandler with a null context. Any other name is looked up with
 * Dinamic.getEventHandler and called with the root view, the list, the bound data and a context
 * taken from the runtime context.
 */
package com.alibaba.wireless.detail_dx.dxui;

import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.taobao.android.dinamic.Dinamic;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.DinamicUserContext;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

import logging.GlobalFlags;

public class DXOd_on_clickEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_ON_CLICK = -4408432910960376705L;
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        String eventName = (String) objects[0];
        ArrayList args = new ArrayList();
        // Arguments after the name are copied in order, so handlers see eventParams as a list
        // whose index 0 is the first real argument.
        if (objects.length > 1) {
            for (int i = 1; i < objects.length; i++) {
                args.add(objects[i]);
            }
        }
        if ("ServicePopUp".equals(eventName)) {
            new ServicePopUpEventHandler().handleEvent(runtimeContext.getRootView(), eventName, args, runtimeContext.getData(), null);
            return;
        }
        DinamicEventHandler handler = Dinamic.getEventHandler(eventName);
        if (handler != null) {
            DinamicContext dinamicContext = (DinamicContext)runtimeContext.getDxUserContext();
            // Falls back to the context wrapped in a DinamicUserContext when no DinamicContext is
            // attached directly.
            if (dinamicContext == null && runtimeContext.getUserContext() instanceof DinamicUserContext) {
                dinamicContext = ((DinamicUserContext)runtimeContext.getUserContext()).getDinamicContext();
            }
            try {
                // Handler errors are swallowed, and only debuggable builds get a toast and a stack
                // trace. The event name is passed on as an empty string.
                handler.handleEvent(runtimeContext.getRootView(),"", args, runtimeContext.getData(), dinamicContext);
            } catch (Exception e) {
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(0, eventName + "handleEvent error", false);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(objects, runtimeContext);
    }
}
