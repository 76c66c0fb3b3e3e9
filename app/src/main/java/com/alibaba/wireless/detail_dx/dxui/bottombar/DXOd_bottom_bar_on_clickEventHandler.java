/*
 * Bridges a DinamicX click event to the older Dinamic event handlers. The first argument names a
 * handler registered with Dinamic, and the remaining arguments are copied into a list passed as
 * that handler's params. The runtime context's root view, data and user context, cast to
 * DinamicContext, are passed as the view, event source and context.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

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

public class DXOd_bottom_bar_on_clickEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_OD_BOTTOM_BAR_ON_CLICK = -985063425297761774L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // args[0] must be a String. For example, args {type, a, b} yield params [a, b], and args
        // with a single element give an empty list.
        String type = (String) args[0];
        List<Object> params = new ArrayList<>();
        if (args.length > 1) {
            for (int i = 1; i < args.length; i++) {
                params.add(args[i]);
            }
        }

        // If no handler is registered under that name, the event is dropped without notice.
        DinamicEventHandler eventHandler = Dinamic.getEventHandler(type);
        if (eventHandler != null) {
            DinamicContext dinamicContext = (DinamicContext) context.getDxUserContext();
            try {
                // The event id is passed as an empty string. Handler exceptions are caught here,
                // and only debug builds show a toast and print the stack trace.
                eventHandler.handleEvent(context.getRootView(), "", params, context.getData(), dinamicContext);
            } catch (Exception e) {
                if (Global.isDebug()) {
                    ToastUtil.showToast(type + "handleEvent error");
                    e.printStackTrace();
                }
            }
        }
    }
}
