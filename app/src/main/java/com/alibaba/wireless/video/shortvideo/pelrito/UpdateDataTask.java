/*
 * Carries a view, a context and new card data so that a rebinding can be posted and run later. run
 * checks that a view and a DinamicContext are present, takes the context's DinamicUIComponent and
 * binds a fresh DinamicComponentData filled with the data. It does nothing when there is no
 * component or render.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

/* Rebinds the card's component with the updated data. */
public final class UpdateDataTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Object context;
    public final JSONObject jsonData;
    public final View view;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.view != null && this.context != null && (this.context instanceof DinamicContext)) {
            DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) ((DinamicContext) this.context).getUiComponent();
            // A component without a render is skipped, so an update that arrives before rendering
            // is dropped.
            if (!(dinamicUIComponent == null || dinamicUIComponent.getDinamicRender() == null)) {
                // The data is copied into a new DinamicComponentData rather than passed on
                // directly.
                DinamicComponentData dinamicComponentData = new DinamicComponentData();
                dinamicComponentData.putAll(this.jsonData);
                dinamicUIComponent.bindData(dinamicComponentData);
            }
        }
    }

    /**
     * The argument order is view, context, data, while DXBaseEventHandler.updateData takes view,
     * data, context.
     */
    public UpdateDataTask(View view2, Object obj, JSONObject jSONObject) {
        this.view = view2;
        this.context = obj;
        this.jsonData = jSONObject;
    }
}
