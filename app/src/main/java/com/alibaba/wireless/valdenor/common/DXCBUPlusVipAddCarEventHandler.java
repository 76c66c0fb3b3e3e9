/*
 * Handles a click that carries two strings. It first notifies BoundItemClickListener with the
 * first one, then opens the second as a URI through Navn. Nothing happens unless both are
 * non-empty.
 */
package com.alibaba.wireless.valdenor.common;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import order.BoundItemClickListener;

public class DXCBUPlusVipAddCarEventHandler extends DXAbsEventHandler {
    public DXCBUPlusVipAddCarEventHandler() {
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "2")) {
            patch.surgeon$dispatch("2", new Object[]{this, event, args, context});
        } else {
            // args[0] and args[1] are cast to String, and the click is acted on only when both are
            // non-empty. The item-click call runs before navigation starts.
            if (args != null && args.length != 0) {
                String secondPosition = (String)args[0];
                String fourPosition = (String)args[1];
                if (!TextUtils.isEmpty(secondPosition) && !TextUtils.isEmpty(fourPosition)) {
                    BoundItemClickListener.getInstance().onItemClick(null, secondPosition);
                    Navn.from().to(Uri.parse(fourPosition));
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

    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_CBUPLUSVIPADDCAR = -518814586156812324L;
}
