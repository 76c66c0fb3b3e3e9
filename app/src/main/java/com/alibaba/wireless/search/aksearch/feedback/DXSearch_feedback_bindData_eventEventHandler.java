/*
 * DinamicX event handler whose own handleEvent body does nothing. prepareBindEventWithArgs passes
 * straight to the DXAbsEventHandler default. handleEvent has an effect only when
 * InstrumentAPI.support accepts the static $surgeonFlag for key "2", in which case the event,
 * arguments and runtime context are dispatched to that hook.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXSearch_feedback_bindData_eventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public final static long DX_EVENT_SEARCH_FEEDBACK_BINDDATA_EVENT = -2984390063126991345L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
    }
}
