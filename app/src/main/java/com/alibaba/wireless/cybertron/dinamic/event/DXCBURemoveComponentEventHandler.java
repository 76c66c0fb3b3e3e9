/*
 * Takes the RocUIComponent from the DinamicContext behind a DinamicX event and calls removeSelf on
 * it. An optional first argument gives a delay in milliseconds. With a delay, removal goes through
 * a RemoveComponentRunnable posted on Handler_.b(); otherwise it happens within the call. A null
 * runtime context, a user context that is not a DinamicContext, or a null component all lead to
 * nothing being done.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Removes the UI component bound to the PelriTo user context, either at once or after a delay.
 */
public class DXCBURemoveComponentEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBUREMOVECOMPONENT = -5579211006109836019L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        if (context != null) {
            Object userContext = context.getDxUserContext();
            if (userContext instanceof DinamicContext) {
                RocUIComponent component = ((DinamicContext) userContext).getUiComponent();
                if (component != null) {
                    long delayMillis = 0;
                    // Only a String argument is parsed. Example: "500" gives a 500 ms delay. "abc"
                    // throws, which resets the delay to 0 and removes the component at once. A
                    // non-String argument such as a Long is ignored, so removal is immediate.
                    if (objects != null && objects.length > 0 && objects[0] instanceof String) {
                        try {
                            delayMillis = Long.parseLong((String) objects[0]);
                        } catch (NumberFormatException e) {
                            delayMillis = 0;
                        }
                    }
                    // A zero or negative parsed value, for example "-100", also removes the
                    // component at once.
                    if (delayMillis > 0) {
                        // The runnable keeps a strong reference to the component until the delay
                        // runs out.
                        Handler_.b().postDelayed(new RemoveComponentRunnable(component), delayMillis);
                    } else {
                        component.removeSelf();
                    }
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);

    }
}
