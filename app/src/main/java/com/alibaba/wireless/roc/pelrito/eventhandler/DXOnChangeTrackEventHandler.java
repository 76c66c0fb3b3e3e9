/*
 * Reports a tab change as a component click, using args[0] as the component id and sending the
 * data carried by the tab change event instead of the bound template data. Events of any other
 * type are ignored.
 */
package com.alibaba.wireless.roc.pelrito.eventhandler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.tab.DXOnTabChangeEvent;

public class DXOnChangeTrackEventHandler extends DXAbsEventHandler {

    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_ONCHANGETRACK = 3650144270017149477L;


    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        if (args == null) {
            return;
        }

        if (dxRuntimeContext == null) {
            return;
        }
        if (dxEvent instanceof DXOnTabChangeEvent) {
            // Any exception, including one from a non-String first argument, is printed and the
            // report is dropped.
            try {
                String componentId = (String) args[0];
                ClickHelper.clickComponent(componentId, ((DXOnTabChangeEvent) dxEvent).getData());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Apart from the hook check, binding preparation is left to the base class.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
