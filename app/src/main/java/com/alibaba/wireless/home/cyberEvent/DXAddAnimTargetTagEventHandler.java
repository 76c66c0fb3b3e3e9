/*
 * Handles a DinamicX event that marks a rendered view as a pop-animation target. When the first
 * event argument is a String, it is stored on the view behind the widget's reference node under
 * the R.id.POP_ANIM_TARGET tag key. Both overrides defer to $surgeonFlag when InstrumentAPI
 * reports their key as supported; otherwise prepareBindEventWithArgs keeps the base behaviour.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXAddAnimTargetTagEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // A non-String first argument, or any missing link in the chain from context to widget
        // node to reference node to view, is ignored without error.
        if (args.length > 0) {
            if (args[0] instanceof String) {
                if (dxRuntimeContext != null &&
                        dxRuntimeContext.getWidgetNode() != null &&
                        dxRuntimeContext.getWidgetNode().getReferenceNode() != null &&
                        dxRuntimeContext.getWidgetNode().getReferenceNode().getWRView() != null &&
                        dxRuntimeContext.getWidgetNode().getReferenceNode().getWRView().get() != null) {
                    View runtimeView = dxRuntimeContext.getWidgetNode().getReferenceNode().getWRView().get();
                    // The stored value is whatever string the template passed; code that reads
                    // R.id.POP_ANIM_TARGET from this view gets it back.
                    runtimeView.setTag(R.id.POP_ANIM_TARGET, args[0]);
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }


    public static final long DX_EVENT_ADDANIMTARGETTAG = -7213397795245333183L;
}
