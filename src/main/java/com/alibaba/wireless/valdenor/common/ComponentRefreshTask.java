package com.alibaba.wireless.valdenor.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public final class ComponentRefreshTask implements Runnable {
    public final JSONObject object;

    public final DinamicContext context;

    public ComponentRefreshTask(JSONObject object, DinamicContext context) {
        this.context = context;
        this.object = object;
    }

    @Override
    public final void run() {
        // The context or its component may be gone by the time this runs; then the update is
        // dropped silently.
        if (context != null) {
            DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) context.getUiComponent();
            if (dinamicUIComponent != null && dinamicUIComponent.getDinamicRender() != null) {
                final DinamicComponentData dinamicComponentData = new DinamicComponentData();
                dinamicComponentData.putAll(object);
                try {
                    // Bind errors are only logged so a bad payload does not crash the posted task.
                    dinamicUIComponent.bindData(dinamicComponentData);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
    }
}
