/*
 * Turns a tracking event into a report. It takes the event type name and an optional value from
 * the event arguments, uses the page's render URL as the biz code, and copies the current
 * component's data into a new JSON object. All of this is passed to UserActionReportHelper.report.
 * Nothing is reported when the arguments are missing or the context is not a PageContext, and any
 * failure is swallowed.
 */
package com.alibaba.wireless.cybertron.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rhbinterface.report.EventType;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;

/**
 * Turns a PelriTo event into a tracking report: objects[0] names an EventType constant, and an
 * optional non-empty objects[1] becomes the reported value.
 */
public class DXRHBTrackEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_RHBTRACK = -3294795370791166247L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, dxRuntimeContext});
            return;
        }
        // A null or empty argument array, or a missing runtime context, means no report at all.
        if (objects != null && objects.length > 0 && dxRuntimeContext != null) {
            try {
                if (dxRuntimeContext.getContext() instanceof PageContext) {

                    String bizCode = ((PageContext) dxRuntimeContext.getContext()).getRenderUrl();
                    JSONObject data = new JSONObject();
                    // When the user context is not a DinamicContext or its component is not a
                    // DinamicUIComponent, data stays empty but the report is still sent.
                    if (dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
                        DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
                        if (dinamicContext.getUiComponent() instanceof DinamicUIComponent) {
                            DinamicComponentData componentData = (DinamicComponentData) dinamicContext.getUiComponent().getData();
                            if (componentData != null) {
                                // A nested "data" object is preferred: for component data
                                // {"data":{"id":1},"k":2} only {"id":1} is reported; without that
                                // key every top-level entry is copied.
                                if (componentData.containsKey("data")) {
                                    data.putAll(componentData.getJSONObject("data"));
                                } else {
                                    data.putAll(componentData);
                                }
                            }
                        }
                    }
                    // A non-String argument throws ClassCastException and ends in the catch; an
                    // absent or empty value uses the overload without it.
                    if (objects.length > 1 && !TextUtils.isEmpty((String) objects[1])) {
                        // EventType.valueOf needs the exact constant name; an unknown name throws
                        // IllegalArgumentException, so nothing is reported.
                        UserActionReportHelper.report(bizCode, EventType.valueOf((String) objects[0]), (String) objects[1], data);
                    } else {
                        UserActionReportHelper.report(bizCode, EventType.valueOf((String) objects[0]), data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, objects, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
