/*
 * Runnable that pushes a JSON object into the UI component held by a dynamic context. It copies
 * the data into a new component-data object and hands it to the attached component when one
 * exists, otherwise to the context's own component.
 */
package app.dynamic;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public final class ComponentDataUpdater implements Runnable{

    public final DinamicContext context;

    public final Object data;

    public ComponentDataUpdater(JSONObject data, DinamicContext context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final void run() {
        if (context != null) {
            DinamicUIComponent uiComponent = (DinamicUIComponent) context.getUiComponent();
            // Does nothing when there is no context, no component or no render yet.
            if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                RocUIComponent rocUIComponent = uiComponent.getAttachedUIComponent();
                final DinamicComponentData componentData = new DinamicComponentData();
                componentData.putAll((JSONObject)data);
                // Errors thrown while setting data are printed and not rethrown.
                try {
                    if (rocUIComponent != null) {
                        rocUIComponent.setData(componentData);
                    } else {
                        uiComponent.setData(componentData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
