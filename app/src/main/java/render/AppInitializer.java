package render;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;

/**
 * Re-renders a dynamic card with changed data: the card's component is bound again with a copy of
 * the data, on the main thread.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void refresh(final JSONObject data, final DinamicContext context) {
        if (data == null || context == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DinamicUIComponent uiComponent = (DinamicUIComponent) context.getUiComponent();
                if (uiComponent == null) {
                    return;
                }
                DinamicComponentData componentData = new DinamicComponentData();
                componentData.putAll(data);
                uiComponent.bindData(componentData);
            }
        });
    }
}
