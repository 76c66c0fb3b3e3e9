/*
 * Handles a DinamicX nav-select event. It marks one entry of the bound data's "result" array as
 * selected and pushes the updated data back into the owning DinamicUIComponent. It then asks the
 * hosting BaseNDActivity to reload with the chosen titles and URL, and records a click with those
 * values. The runtime context must carry a DinamicContext with a UI component, and
 * getActivityContext walks from that component's context to an Activity.
 */
package com.alibaba.wireless.newdetail.widget.navpop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.zenlarex.extra.uc.f;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.newdetailv2.BaseNDActivity;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXNewd_nav_selectEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_NEWD_NAV_SELECT = -6879153621988523968L;

    /**
     * Tries a plain Activity first, then the base context of a ComponentContext's page context,
     * then a PageContext's base context; returns null when none fits, which the instanceof test at
     * the call site absorbs.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            ContextWrapper contextWrapper = ((ComponentContext) context).getPageContext();
            if (contextWrapper != null && contextWrapper.getBaseContext() instanceof Activity) {
                return (Activity) ((ComponentContext) context).getPageContext().getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Without a DinamicContext user context there is no component to update, so the event is
        // dropped silently.
        if (context == null || !(context.getDxUserContext() instanceof DinamicContext))
            return;

        DinamicUIComponent component = (DinamicUIComponent) ((DinamicContext) context.getDxUserContext()).getUiComponent();

        if (component == null) {
            return;
        }

        // Indexes 0 to 3 are read, so four non-null args are required before any are used.
        if (args != null && args.length > 3 && args[0] != null && args[1] != null
                && args[2] != null && args[3] != null) {
            String mainTitle = args[0].toString();
            String subTitle = args[1].toString();
            String url = args[2].toString();
            // The fourth arg must parse as a decimal int; it is the index into "result" of the
            // tapped entry.
            Integer postion = Integer.parseInt(args[3].toString());

            JSONObject data = context.getData();
            DinamicComponentData renderData = new DinamicComponentData();
            // The bound data is copied into a new DinamicComponentData so it can be handed to
            // setData.
            renderData.putAll(data);
            if (renderData.getJSONArray("result") != null) {
                JSONArray ja = renderData.getJSONArray("result");
                // One pass sets only the tapped index to true and every other entry to false; e.g.
                // position 2 on a three-item list gives false, false, true, and an index outside
                // the list leaves all entries false.
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject item = ja.getJSONObject(i);
                    if (postion.equals(i)) {
                        // Tapping the entry that is already selected ends the handler here, so no
                        // re-render, reload or click record happens.
                        if (item.getBooleanValue("selected")) {
                            return;
                        }
                        item.put("selected", true);
                    } else {
                        item.put("selected", false);
                    }
                }
            }
            try {
                // A failure while re-rendering is only logged, so the reload and click record
                // below still run.
                component.setData(renderData, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a BaseNDActivity host is reloaded; any other host, or none found, goes straight
            // to the click record.
            Activity activity = getActivityContext(component.mContext);
            if (activity instanceof BaseNDActivity) {
                ((BaseNDActivity) activity).reload(mainTitle, subTitle, url);
            }

            // The index is stored as its decimal string, e.g. "2".
            HashMap<String, String> args2 = new HashMap<>();
            args2.put("navMainTitle", mainTitle);
            args2.put("navSubTitle", subTitle);
            args2.put("index", postion + "");
            f.a(args2, "url", url, "arg1_none_prefix", "1").viewClick("", "nd_nav_tab_item_click", args2);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
