/*
 * Fires a request to the URL given as the first template argument through
 * P4PHttpUtil.connectP4PUrl. It does nothing when the argument is missing, null or empty. The
 * runtime context is never consulted, so the handler works without bound data.
 */
package com.alibaba.wireless.roc.pelrito.eventhandler;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXRequestP4PUrlEventHandler extends DXAbsEventHandler {

    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_REQUESTP4PURL = 7097713891614258461L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // Neither the event nor the runtime context is checked; only the first argument decides
        // whether a request is made.
        if (args == null || args.length == 0) {
            return;
        }
        // String.valueOf turns a null first argument into the text "null", so a null argument is
        // skipped before the emptiness check.
        String movementOnUrl = String.valueOf(args[0]);
        if (args[0] != null && !TextUtils.isEmpty(movementOnUrl)) {
            P4PHttpUtil.connectP4PUrl(movementOnUrl);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        // Apart from the hook check, binding preparation is left to the base class unchanged.
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

}
