/*
 * This is the shared base for the pick-page event handlers. It validates each event, then passes
 * the bound data, root view and DinamicContext to the subclass's onEvent. It also supplies
 * click-log properties and a card refresh. handleEvent returns quietly unless the arguments, the
 * context and a DinamicContext user context are all present. It catches any exception from onEvent
 * and shows a toast only in debug builds.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * DXTaobao的事件处理器
 *
 */
public abstract class DXPickBaseEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] argsArr, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(argsArr, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsArr, DXRuntimeContext context) {
        // A null argument array, a null context or a user context of another type ends the event
        // silently, before onEvent runs.
        if (argsArr == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!(context.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        DinamicContext dxUserContext = (DinamicContext) context.getDxUserContext();
        try {
            JSONObject data = context.getData();
            DXRootView rootView = context.getRootView();
            // onEvent runs only when both the bound data and the root view exist.
            if (data != null && rootView != null) {
                onEvent(rootView, data, dxUserContext);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                e.printStackTrace();
            }
        }

    }

    protected abstract void onEvent(View rootView, JSONObject data, Object dinamicContext);

    protected HashMap<String, String> getUtArgs(JSONObject data) {
        HashMap<String, String> props = new HashMap<String, String>();
        if(data != null) {
            // Keys absent from data are stored with null values, so a non-null data always yields
            // these three keys.
            props.put("feedId", data.getString("feedId"));
            props.put("scm", data.getString("scm"));
            props.put("clickDataArgs", data.getString("clickDataArgs"));
        }
        return props;
    }

    protected HashMap<String, String> getUtArgs(PickItemPOJO item) {
        HashMap<String, String> props = new HashMap<String, String>();
        if (item != null) {
            // Concatenating with an empty string stores feedId as text, whatever its declared
            // type.
            props.put("feedId", item.feedId + "");
            props.put("scm", item.scm);
            props.put("clickDataArgs", item.clickDataArgs);
        }
        return props;
    }

    protected void updateData(final View rootView, final JSONObject data, final Object dinamicContext) {
        // The rebind is queued through Handler_ rather than run inline. It uses the UI component
        // held by the DinamicContext; rootView is only checked for null.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    final DinamicUIComponent uiComponent = (DinamicUIComponent) ((DinamicContext)dinamicContext).getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        // A new DinamicComponentData receives every top-level entry of data and is
                        // bound to the component, which redraws the card with the changed values.
                        DinamicComponentData componentData = new DinamicComponentData();
                        componentData.putAll(data);
                        uiComponent.bindData(componentData);
                    }
                }
            }
        });
    }

}
