/*
 * Routes a template click to one of two event channels, using a four-element argument list of
 * module, event name, parameters and target scope. The parameters may be a JSON string or a
 * JSONObject, and fall back to an empty object. A non-empty scope goes to the global EventService
 * when it matches the current component's type or there is no component. Otherwise the event is
 * sent with the scope through the component's own EventCenter.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class EventCenterHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(final View view, final String eventName, final Object arg, final Object obj, final Object obj2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, eventName, arg, obj, obj2});
            return;
        }
        super.handleEvent(view, eventName, arg, obj, obj2);

        if (arg instanceof ArrayList) {

            ArrayList objTemp = (ArrayList) arg;
            // Lists with fewer than four elements are ignored, and elements past the fourth are
            // never read.
            if (objTemp.size() >= 4) {
                RocUIComponent uiComponent = null;
                if (obj2 instanceof DinamicContext) {
                    uiComponent = ((DinamicContext) obj2).getUiComponent();
                }

                try {

                    // Elements 0, 1 and 3 must be Strings; another type throws, the catch below
                    // prints it, and no event is sent.
                    String module = (String) objTemp.get(0);
                    String eventNameTemp = (String) objTemp.get(1);
                    Object eventArgsObj = objTemp.get(2);
                    JSONObject params = null;
                    if (eventArgsObj instanceof String) {
                        String paramStr = (String) eventArgsObj;
                        if (TextUtils.isEmpty(paramStr)) {
                            params = new JSONObject();
                        } else {
                            // Malformed JSON becomes an empty object instead of aborting the
                            // event.
                            try {
                                params = JSON.parseObject(paramStr);
                            } catch (Exception e) {
                                params = new JSONObject();
                            }
                        }
                    } else if (eventArgsObj instanceof JSONObject) {
                        params = (JSONObject) eventArgsObj;
                    }
                    if (params == null) {
                        params = new JSONObject();
                    }

                    String targetScope = (String) objTemp.get(3);
                    // Example: scope "banner" with component type "banner" goes to EventService;
                    // scope "list" with type "banner", or an empty scope, goes to the EventCenter.
                    // The view's context is used here, so view must not be null.
                    if (!TextUtils.isEmpty(targetScope) && (uiComponent == null || targetScope.equals(uiComponent.getComponentType()))) {
                        EventService.getInstance().callEvent(view.getContext(), module, eventNameTemp, params.toJSONString(), null);
                    } else {
                        // With no component, or a component without an EventCenter, the event is
                        // dropped.
                        EventCenter eventCenter = uiComponent != null ? uiComponent.getEventCenter() : null;
                        if (eventCenter != null) {
                            eventCenter.sendEvent(uiComponent, module, eventNameTemp, params, targetScope);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
