/*
 * Handles a Dinamic event by clearing two flags in a component's data and rebinding it. The
 * component is resolved from the DinamicContext, and its attached component is used instead when
 * one exists. The handler writes "false" into seckilling and hasLottery, then passes that same
 * data object back to bindData.
 */
package com.alibaba.wireless.live.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class CountDownChangeEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventType, Object eventData, Object origin, Object dinamicContext) {
        super.handleEvent(view, eventType, eventData, origin, dinamicContext);
        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
            RocUIComponent rocUIComponent = ((DinamicContext) dinamicContext).getUiComponent();
            if (rocUIComponent != null && rocUIComponent.getAttachedUIComponent() != null) {
                rocUIComponent = rocUIComponent.getAttachedUIComponent();
            }
            ComponentData componentData = rocUIComponent.getData();
            // Only JSON-object data is changed. The flags are stored as the string "false", not as
            // a boolean.
            if (componentData instanceof JSONObject) {
                ((JSONObject) componentData).put("seckilling", "false");
                ((JSONObject) componentData).put("hasLottery", "false");
                rocUIComponent.bindData(componentData);
            }
        }
    }
}
