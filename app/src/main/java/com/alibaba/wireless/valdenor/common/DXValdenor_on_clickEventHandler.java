/*
 * Maps the template action "postBottomFloatEvent" onto event code 101 in PlusEventCenter, so any
 * registered observer can react to it. Any other first argument, or a call with no arguments, is
 * ignored.
 */
package com.alibaba.wireless.valdenor.common;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import valdenor.registry.IntHolder;

public class DXValdenor_on_clickEventHandler extends DXAbsEventHandler {
    public DXValdenor_on_clickEventHandler() {
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "2")) {
            patch.surgeon$dispatch("2", new Object[]{this, event, args, context});
        } else {
            // Only args[0] is read. A value that is not a String fails the instanceof test and is
            // dropped, and any further arguments have no effect.
            if (args != null && args.length >= 1) {
                Object byeObject = args[0];
                if (byeObject instanceof String && TextUtils.equals("postBottomFloatEvent", (String)byeObject)) {
                    // Dispatch is synchronous: every registered observer's onEvent runs on this
                    // thread before the handler returns.
                    PlusEventCenter.getInstance().dispatchEvent(new IntHolder<>(101));
                    return;
                }
            }

        }
    }

    /**
     * Apart from the key "1" check, binding preparation is left to DXAbsEventHandler.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] arguments, DXRuntimeContext dxRuntimeContext) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this, arguments, dxRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(arguments, dxRuntimeContext);
        }
    }

    public static final long DX_EVENT_VALDENOR_ON_CLICK = 4156281388393972966L;
    private static transient ISurgeon $surgeonFlag;
}
