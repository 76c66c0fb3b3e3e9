/*
 * A Runnable that copies a JSON parameter map into a new component-data object and binds it to the
 * UI component of a dynamic-rendering context. It does nothing when the view is null, when the
 * context is not that context type, or when the component or its renderer is missing.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

/**
 * Binds the given data to the PelriTo component of the context, if it has a renderer.
 */
public final class DataBindTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final View view;
    public final Object context;
    public final JSONObject params;
    public DataBindTask(View view, Object context, JSONObject params){
        this.view = view;
        this.context = context;
        this.params = params;
    }
    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        // A supported instrumentation key sends the whole run to the dispatcher instead.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The view is only checked for null here; the binding below does not use it.
        if(view == null || !(context instanceof DinamicContext)){
            return;
        }
        DinamicUIComponent dxComponent = (DinamicUIComponent) ((DinamicContext) context).getUiComponent();
        if(dxComponent == null || dxComponent.getDinamicRender() == null){
            return;
        }
        final DinamicComponentData data = new DinamicComponentData();
        data.putAll(params);
        dxComponent.bindData(data);
    }
}
