/*
 * Rebinds a Dinamic UI component with new data, as a runnable posted by the claim handler. The
 * data is copied into a fresh DinamicComponentData before binding. Nothing happens when the
 * context, its component or that component's renderer is absent.
 */
package com.alibaba.wireless.valdenor.common;

import android.annotation.SuppressLint;
import android.taobao.windvane.config.c_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public final class ComponentRefreshTask implements Runnable {
    public final DinamicContext dinamicContext;
    public final JSONObject data;
    private static transient ISurgeon $surgeonFlag;

    public ComponentRefreshTask(DinamicContext dinamicContext, JSONObject data) {
        this.dinamicContext = dinamicContext;
        this.data = data;
    }

    /**
     * Same task with the arguments in the other order, as the first handler passes them.
     */
    public ComponentRefreshTask(JSONObject object, DinamicContext context) {
        this(context, object);
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public final void run() {
        // When the instrumentation hook reports support for "1", the run is handed to it with this
        // task as the only argument, and the local logic is skipped.
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this});
        } else {
            if (this.dinamicContext != null) {
                DinamicUIComponent uiComponent = (DinamicUIComponent)this.dinamicContext.getUiComponent();
                if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                    JSONObject componentData = new DinamicComponentData();
                    componentData.putAll(this.data);

                    // Binding errors are caught and logged under the event handler's tag, so a bad
                    // payload does not escape run.
                    try {
                        uiComponent.bindData(componentData);
                    } catch (Exception e) {
                        c_2.c("run: ", e, "DXCBUMemberReceiveRedPacketV2EventHandler");
                    }

                }
            }
        }
    }
}
