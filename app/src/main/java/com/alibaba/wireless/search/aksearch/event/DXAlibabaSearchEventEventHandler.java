/*
 * handleEvent picks one of three TrackingEvent constructors by the shape of its argument array and
 * posts the result on the default EventBus. The Activity in each event comes from getActivity,
 * which unwraps ComponentContext and PageContext from the runtime context and otherwise falls back
 * to ApmFacade's top activity. Every public method first reads $surgeonFlag and, when
 * InstrumentAPI.support accepts that method's key, goes through surgeon$dispatch instead of its
 * own body.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmFacade;

import app.tracking.TrackingEvent;

import de.greenrobot.event.EventBus;

/**
 * Turns PelriTo search events into tracking events posted on the default EventBus.
 */
public class DXAlibabaSearchEventEventHandler extends DXAbsEventHandler {

    /**
     * Each method reads this static into a local, using key "1" for prepareBindEventWithArgs, "2"
     * for handleEvent and "3" for getActivity.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * pelrito event id， AlibabaSearchEvent
     */
    public static final long DX_EVENT_ALIBABASEARCHEVENT = -5425400489790437370L;

    /**
     * 获取当前页面的activity
     */
    public Activity getActivity(DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The dispatched result is cast to Activity, so it must be an Activity or null.
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Activity) iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
        }

        // acquire activity context
        Context activityContext = null;
        // Both instanceof checks guard the double cast, and any other context shape leaves
        // activityContext null.
        if (context.getContext() instanceof ComponentContext
                && ((ComponentContext) context.getContext()).getBaseContext() instanceof PageContext) {
            activityContext = ((PageContext) ((ComponentContext) context.getContext()).getBaseContext()).getBaseContext();
        }

        Activity activity = null;
        // A null activityContext fails instanceof and drops to the top-activity fallback. If that
        // is null as well, null is returned and goes into the TrackingEvent.
        if (activityContext instanceof Activity) {
            activity = (Activity) activityContext;
        } else if (ApmFacade.getTopActivity() != null) {
            activity = ApmFacade.getTopActivity();
        }

        return activity;
    }

    /**
     * Checks run in this order: a String name with a JSONObject, then a String name with JSON
     * text, then a String name alone. A non-String first argument posts nothing.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }

        // With no arguments nothing is sent.
        if (args == null || args.length == 0) {
            return;
        }
        if (args[0] instanceof String && args.length > 1 && args[1] instanceof JSONObject) {
            TrackingEvent handledEvent = new TrackingEvent(getActivity(context), (String) args[0], (JSONObject) args[1]);
            EventBus.getDefault().post(handledEvent);
        } else {
            try {
                if (args[0] instanceof String && args.length > 1 && args[1] instanceof String) {
                    // For example, {"tap", "{\"k\":1}"} posts params {k:1}. Text that cannot be
                    // parsed throws JSONException, which is swallowed, so the name-only post below
                    // runs instead.
                    JSONObject params = JSON.parseObject((String)args[1]);
                    TrackingEvent handledEvent = new TrackingEvent(getActivity(context), (String) args[0], params);
                    EventBus.getDefault().post(handledEvent);
                    // Returning here keeps the name-only post below from firing as well.
                    return;
                }
            } catch (JSONException ignore) {

            }
            // Also reached when the second argument is missing or is neither a JSONObject nor a
            // String, e.g. {"tap"} or {"tap", 5}.
            if (args[0] instanceof String) {
                TrackingEvent handledEvent = new TrackingEvent(getActivity(context), (String) args[0]);
                EventBus.getDefault().post(handledEvent);
            }
        }
    }

    /**
     * Without dispatch, this defers unchanged to the base class.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] vars, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, vars, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(vars, dxRuntimeContext);
    }
}
