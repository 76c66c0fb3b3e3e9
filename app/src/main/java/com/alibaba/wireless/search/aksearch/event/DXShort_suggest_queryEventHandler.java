/*
 * handleEvent posts a SEARCH_WITH_AI_WORD TrackingEvent on the default EventBus, carrying its
 * first argument under the key aiKeywordModel. It posts nothing for a null or empty args array or
 * a null first element. getActivity supplies the event's Activity from the runtime context's
 * ComponentContext and PageContext, or else from ApmFacade's top activity. Each public method
 * first offers its call to surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.app.Activity;
import android.content.Context;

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

public class DXShort_suggest_queryEventHandler extends DXAbsEventHandler {

    /**
     * Every method reads this into a local and, when dispatch is supported for its key, skips its
     * own body.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * pelrito event id， shortsuggestquery
     */
    public static final long DX_EVENT_SHORT_SUGGEST_QUERY = -3461514687638829255L;

    private static final String TAG = "DXShortSuggestQuery";

    /**
     * 获取当前页面的activity
     */
    public Activity getActivity(DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // The dispatched result is cast to Activity, so it must be an Activity or null.
            return (Activity) iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
        }

        // acquire activity context
        Context activityContext = null;
        // The leading null check sends a null runtime context straight to the ApmFacade fallback
        // instead of dereferencing it.
        if (context != null && context.getContext() instanceof ComponentContext
                && ((ComponentContext) context.getContext()).getBaseContext() instanceof PageContext) {
            activityContext = ((PageContext) ((ComponentContext) context.getContext()).getBaseContext()).getBaseContext();
        }

        Activity activity = null;
        // If neither source yields an Activity, null is returned and goes into the TrackingEvent.
        if (activityContext instanceof Activity) {
            activity = (Activity) activityContext;
        } else if (ApmFacade.getTopActivity() != null) {
            activity = ApmFacade.getTopActivity();
        }

        return activity;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }

        // The guards run in order, so args[0] is only read once the array is known to be
        // non-empty.
        if (args == null || args.length == 0) {
            return;
        }

        Object aiKeywordModel = args[0];
        if (aiKeywordModel == null) {
            return;
        }

        // The model is stored as given, of any type, e.g. args {m} gives params {aiKeywordModel:
        // m}. Further elements are ignored.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("aiKeywordModel", aiKeywordModel);
        TrackingEvent handledEvent = new TrackingEvent(getActivity(context), "SEARCH_WITH_AI_WORD", jsonObject);
        EventBus.getDefault().post(handledEvent);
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
