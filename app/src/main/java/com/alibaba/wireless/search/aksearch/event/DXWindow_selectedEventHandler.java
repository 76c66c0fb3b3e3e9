/*
 * Handles a DinamicX selection of an extension word. The first argument is the word, which is
 * wrapped as {"wordName": word} in a SearchEvent of type ADD_EXTENSION_WORD and posted on the
 * default EventBus together with the Activity found by getActivity. Each method defers to
 * $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.refactor.event.SearchEvent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

public class DXWindow_selectedEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public final static long DX_EVENT_WINDOW_SELECTED = -655969911598819249L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }

        // A null word becomes empty and, like an empty string, posts nothing; a non-String value
        // would fail the cast.
        String wordName = args[0] != null ? (String) args[0] : "";
        if (!TextUtils.isEmpty(wordName)) {
            JSONObject data = new JSONObject();
            data.put("wordName", wordName);
            // The Activity may be null when neither the page context nor ApmManager provides one;
            // the event is posted regardless.
            SearchEvent searchEvent = new SearchEvent(getActivity(dxRuntimeContext), "ADD_EXTENSION_WORD", data);
            EventBus.getDefault().post(searchEvent);
        }
    }

    /**
     * Tries the base context of the PageContext when it is an Activity, then ApmManager's top
     * activity, then null. On the fallback path getTopActivity is called twice, so the returned
     * value comes from the second call.
     */
    protected Activity getActivity(DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            return (Activity) this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, dxRuntimeContext});
        }
        Context context = null;
        if (dxRuntimeContext.getContext() instanceof ComponentContext &&
                ((ComponentContext) dxRuntimeContext.getContext()).getBaseContext() instanceof PageContext) {
            ComponentContext componentContext = (ComponentContext) dxRuntimeContext.getContext();
            PageContext pageContext = (PageContext)componentContext.getBaseContext();
            context = pageContext.getBaseContext();
        }

        if(context instanceof Activity) {
            return (Activity) context;
        } else if(ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        } else {
            return null;
        }
    }
}
