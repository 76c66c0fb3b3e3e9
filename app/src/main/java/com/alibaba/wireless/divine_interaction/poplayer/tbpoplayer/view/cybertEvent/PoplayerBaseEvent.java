/*
 * Base handler for dynamic-template events on the pop layer. It passes each call to the
 * superclass, then hands only events whose data is a JSONObject to onEvent, which subclasses
 * override. Exceptions thrown by onEvent are contained here and are printed only in debug builds.
 * Each method first checks a static surgeon hook, and if the hook supports that method's id, the
 * whole call goes to it instead.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class PoplayerBaseEvent extends AbsDinamicEventHandler {
    /**
     * Consulted at the start of every method. When InstrumentAPI.support accepts it for the
     * method's id ("1" to "4"), the call goes to surgeon$dispatch and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public PoplayerBaseEvent() {
    }

    public void prepareBindEvent(View view, Object args, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, args, data});
            return;
        }
        super.prepareBindEvent(view, args, data);
    }

    public void handleEvent(View view, Object args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
    }

    public void handleEvent(View view, String eventType, Object args, Object data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, eventType, args, data, extra});
            return;
        }
        super.handleEvent(view, eventType, args, data, extra);
        // Null data, or data that is not a JSONObject, never reaches onEvent, so subclasses see
        // only JSON payloads.
        if (data == null) {
            return;
        }
        if (data instanceof JSONObject) {
            // Any exception from a subclass's onEvent stops here and does not propagate to the
            // caller. The stack trace is printed only when Global.isDebug() is true.
            try {
                onEvent(view, (JSONObject) data, extra);
            } catch (Exception e) {
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Apart from the hook check this does nothing, so a subclass calling super.onEvent adds no
     * behaviour. The subclass supplies the real handling.
     */
    protected void onEvent(View view, JSONObject data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, data, extra});
        }
    }
}
