/*
 * Handles a DinamicX click event by storing its first argument, as text, on the
 * ZhuCaiInsertCardOfferId singleton; binding is left to the base handler unless the surgeon hook
 * takes it.
 */
package com.alibaba.wireless.home.cyberEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBU_Home2B_SubTab_Offer_ClickEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_CBU_HOME2B_SUBTAB_OFFER_CLICK = 7715528542603104393l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new java.lang.Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        // A surgeon flag supporting selector "2" takes the whole event, and the storing below is
        // skipped.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new java.lang.Object[]{this, event, args, runtimeContext});
            return;
        }
        // Without arguments or a runtime context there is nothing to store; only args[0] is read
        // and any further arguments are ignored.
        if (args == null || args.length == 0 || runtimeContext == null) {
            return;
        }
        // String.valueOf turns a null argument into the text "null", so a null argument is
        // skipped before the emptiness check.
        java.lang.String offerId = java.lang.String.valueOf(args[0]);
        // An empty string is also skipped. Whenever nothing is stored, this method leaves the
        // singleton's current value untouched.
        if (args[0] != null && !android.text.TextUtils.isEmpty(offerId)) {
            com.alibaba.wireless.home.newb.v2.util.ZhuCaiInsertCardOfferId.INSTANCE.setString(offerId);
        }
    }
}
