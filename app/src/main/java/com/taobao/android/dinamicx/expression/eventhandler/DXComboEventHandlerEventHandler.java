/*
 * Defines the handler reported as comboEventHandler, whose argument binding is left to
 * DXAbsEventHandler through the super call.
 */
package com.taobao.android.dinamicx.expression.eventhandler;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXComboEventHandlerEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_COMBOEVENTHANDLER = 1100778399181860577L;

    public DXComboEventHandlerEventHandler() {
    }

    @Override
    public String getDxFunctionName() {
        // The name this handler reports through getDxFunctionName.
        return "comboEventHandler";
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // All binding preparation goes to the base class.
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
