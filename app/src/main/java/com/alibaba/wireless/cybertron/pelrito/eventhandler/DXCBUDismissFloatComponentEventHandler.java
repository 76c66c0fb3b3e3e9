/*
 * Turns a DinamicX event into a PopupDismissEvent posted on the event bus of the component taken
 * from the DinamicContext. The first event argument picks the code: "noDismiss" posts nothing,
 * "dismiss" posts 1, and any other value posts 3. A missing argument, runtime context,
 * DinamicContext, component or event bus ends the call early and posts nothing.
 */
package com.alibaba.wireless.cybertron.pelrito.eventhandler;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import popup.PopupDismissEvent;

/**
 * 关闭dx组件
 */

public class DXCBUDismissFloatComponentEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBUDISMISSFLOATCOMPONENT = 6096040116997215863L;

    private static final String NO_DISMISS = "noDismiss";
    private static final String DISMISS = "dismiss";
    private static final String CLOSE = "close";

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        // With no arguments nothing is posted, unlike DXCBUDismissPopupWindowEventHandler, which
        // posts whatever the arguments are.
        if (objects == null || objects.length == 0) {
            return;
        }

        // String.valueOf turns a null element into "null", so a null first argument falls through
        // to code 3.
        String eventType = String.valueOf(objects[0]);

        // noDismiss 时不关闭
        if (NO_DISMISS.equals(eventType)) {
            return;
        }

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
            // Example: "dismiss" posts 1, while "close", "null" or any other text posts 3.
            eventBus.post(new PopupDismissEvent(DISMISS.equals(eventType) ? 1 : 3));
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);

    }
}
