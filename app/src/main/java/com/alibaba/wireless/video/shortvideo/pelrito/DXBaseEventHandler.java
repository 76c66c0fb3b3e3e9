/*
 * Gives DinamicX event handlers a shared path from a raw event to a subclass's onEvent call, plus
 * helpers for tracking arguments and for rebinding a card after its data changes. handleEvent
 * unpacks the runtime context into the card's root view, its data object and the DinamicContext,
 * and hands them to onEvent. Subclasses then usually edit that data and call updateData, which
 * queues an UpdateDataTask to rebind the card. In every method, when the instrumentation hook
 * reports support for that method's index, the hook's dispatch runs instead of the body.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

import logging.GlobalFlags;

public abstract class DXBaseEventHandler extends DXAbsEventHandler {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives the whole card data object from the runtime context; the subclasses here read their
     * fields from its nested data object.
     */
    public abstract void onEvent(View view, JSONObject jSONObject, Object obj);

    /**
     * Builds tracking arguments from three keys of the given object; a key that is absent is
     * stored with a null value, and a null object gives an empty map.
     */
    public HashMap<String, String> getUtArgs(JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HashMap) surgeon.surgeon$dispatch("3", new Object[]{this, jSONObject});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (jSONObject != null) {
            hashMap.put("feedId", jSONObject.getString("feedId"));
            hashMap.put("scm", jSONObject.getString("scm"));
            hashMap.put("clickDataArgs", jSONObject.getString("clickDataArgs"));
        }
        return hashMap;
    }

    /**
     * Returns a new empty map whenever the hook does not take over; subclasses may override it to
     * supply their own arguments.
     */
    public HashMap<String, String> getUtArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return new HashMap<>();
    }

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (objArr != null) {
            // Nothing happens unless args are present, the user context is a DinamicContext and
            // both data and root view exist; the args themselves are not read here, so subclasses
            // read them before delegating to this method.
            if (dXRuntimeContext != null && (dXRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
                DinamicContext dinamicContext = (DinamicContext) dXRuntimeContext.getDxUserContext();
                try {
                    JSONObject data = dXRuntimeContext.getData();
                    DXRootView rootView = dXRuntimeContext.getRootView();
                    if (!(data == null || rootView == null)) {
                        onEvent(rootView, data, dinamicContext);
                    }
                } catch (Exception e) {
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(0, "DXPickBaseEventHandler handleEvent error", false);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }

    public void updateData(View view, JSONObject jSONObject, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, jSONObject, obj});
            return;
        }
        // Rebinding is posted to the handler from Handler_.getHandler() rather than run inline, so
        // it happens only after the caller returns.
        Handler_.getHandler().post(new UpdateDataTask(view, obj, jSONObject));
    }
}
