/*
 * Copies the first event argument to the clipboard through ClipboardHelper when it is a String.
 * Any other type, a missing argument or a null array leaves the clipboard untouched. As in the
 * image handler, each method first offers the call to the $surgeonFlag hook and returns if the
 * hook handles it.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import ai.util.ClipboardHelper;

/**
 * PelriTo event handler that copies a text argument to the clipboard.
 */
public class DXAiCopyTextEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AICOPYTEXT = -6139865201162114540L;

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {

        ISurgeon surgeon = $surgeonFlag;

        // Key "2" identifies handleEvent to the hook. The forwarded array holds this object
        // followed by the original arguments.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }

        if (args == null || args.length < 1) {
            return;
        }

        Object param = args[0];
        // instanceof is false for null, so a null first argument is ignored as well.
        if (param instanceof String) {
            ClipboardHelper.copyToClipboard((String) param);
        }

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args, context);
    }
}
