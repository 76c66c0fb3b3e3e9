/*
 * Posts a PopupDismissEvent with code 3 on the event bus of the component taken from the
 * DinamicContext behind a DinamicX event. Unlike the float-component handler, it ignores the event
 * arguments. A null runtime context, a user context that is not a DinamicContext, a null component
 * or a null bus ends the call with nothing posted.
 */
package com.alibaba.wireless.cybertron.pelrito.eventhandler;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import popup.PopupDismissEvent;

public class DXCBUDismissPopupWindowEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBUDISMISSPOPUPWINDOW = 8057147733217149015L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        if (context == null || !(context.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        DinamicContext dinamicContext = (DinamicContext) context.getDxUserContext();

        if (!(dinamicContext instanceof DinamicContext)) {
            return;
        }

        RocUIComponent component = dinamicContext.getUiComponent();
        if (component == null) {
            return;
        }

        EventBus eventBus = component.getEventBus();
        if (eventBus != null) {
            // Code 3 matches what DXCBUDismissFloatComponentEventHandler posts for any argument
            // other than "dismiss" or "noDismiss".
            eventBus.post(new PopupDismissEvent(3));
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);

    }
}
