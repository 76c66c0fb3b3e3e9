/*
 * handleEvent posts a HOT_KEYWORD_CHANGE TrackingEvent on the default EventBus whenever it runs
 * its own body, and stores its first argument as pageIndex in a fresh params object. getActivity
 * finds the Activity by unwrapping ComponentContext and PageContext from the runtime context,
 * falling back to ApmFacade's top activity. Each public method first offers its call to
 * surgeon$dispatch when InstrumentAPI.support accepts its key ("3", "2" or "1").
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

public class DXCbu_search_input_hot_keyword_changeEventHandler extends DXAbsEventHandler {

    /**
     * Read into a local by every method before its own body, and it decides whether that body is
     * skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * pelrito event id， cbu_search_input_hot_keyword_change
     */
    public static final long DX_EVENT_CBU_SEARCH_INPUT_HOT_KEYWORD_CHANGE = -3080143357618983628L;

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
        // Any context that is not a ComponentContext wrapping a PageContext leaves activityContext
        // null, which leads to the top-activity fallback.
        if (context.getContext() instanceof ComponentContext
                && ((ComponentContext) context.getContext()).getBaseContext() instanceof PageContext) {
            activityContext = ((PageContext) ((ComponentContext) context.getContext()).getBaseContext()).getBaseContext();
        }

        Activity activity = null;
        // When both sources are null, the method returns null and that null is passed into the
        // TrackingEvent.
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

        // 获取索引参数
        String pageIndex = "";
        if (args != null && args.length > 0) {
            // The cast is unchecked: a non-String first argument throws ClassCastException before
            // anything is posted, and a null element posts a null pageIndex.
            pageIndex = (String) args[0];
        }

        // 发送事件
        TrackingEvent handledEvent = new TrackingEvent(getActivity(context), "HOT_KEYWORD_CHANGE");
        // Each call builds a new params object holding only the pageIndex key, e.g. args {"2"}
        // gives {pageIndex: "2"}.
        JSONObject param = new JSONObject();
        param.put("pageIndex", pageIndex);
        handledEvent.setParams(param);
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
