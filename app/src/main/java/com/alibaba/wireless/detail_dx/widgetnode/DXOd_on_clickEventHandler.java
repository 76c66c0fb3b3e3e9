/*
 * Bridges a DinamicX click to the older Dinamic event handlers, turning the DX argument array into
 * the handler's name plus a parameter list. The root view, the data and the user context are taken
 * from the DX runtime context. The tag index argument is always passed as an empty string.
 */
package com.alibaba.wireless.detail_dx.widgetnode;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards a PelriTo click event to the Dinamic event handler named by the first argument.
 */

public class DXOd_on_clickEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_ON_CLICK = -4408432910960376705L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventJSArgs, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(eventJSArgs, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] eventJSArgs, DXRuntimeContext dxRuntimeContext) {
        // At least one argument is needed, and the first must be a String. For example, args ["h",
        // 1, "x"] call handler "h" with params [1, "x"].
        String controlName = (String)eventJSArgs[0];
        List<Object> params = new ArrayList<>();
        if (eventJSArgs.length > 1) {
            for (int i = 1; i < eventJSArgs.length; ++i) {
                params.add(eventJSArgs[i]);
            }
        }
        // An unknown handler name does nothing.
        DinamicEventHandler eventHandler = Dinamic.getEventHandler(controlName);
        if (eventHandler != null) {
            DinamicContext context = (DinamicContext) dxRuntimeContext.getDxUserContext();
            // Handler exceptions are caught. In debug builds a toast names the handler and the
            // stack trace is printed; otherwise they are dropped silently.
            try {
                eventHandler.handleEvent(dxRuntimeContext.getRootView(), "", params, dxRuntimeContext.getData(), context);
            } catch (Exception e) {
                if (Global.isDebug()) {
                    ToastUtil.showToast(controlName + "handleEvent error");
                    e.printStackTrace();
                }
            }
        }
    }
}
