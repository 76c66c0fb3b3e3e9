/*
 * Replaces a Dinamic component's data by posting a task through Handler_, so the update runs later
 * even when called on that handler's thread. The do-while(false) works as a breakable block: a
 * missing context, component or renderer ends the task silently. The data is copied into a new
 * DinamicComponentData, which goes to the attached root component when there is one and to the
 * component itself otherwise.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;

public class UpdateDataUtils {
    public static void updateData(final Object data, final DinamicContext pageContext){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                do {
                    if (pageContext == null) {
                        break;
                    }
                    // The context's UI component must be a DinamicUIComponent for this cast.
                    DinamicUIComponent component = (DinamicUIComponent) pageContext.getUiComponent();
                    if (component == null) {
                        break;
                    }
                    if (component.getDinamicRender() == null) {
                        break;
                    }
                    RocUIComponent rootComponent = component.getAttachedUIComponent();
                    DinamicComponentData newData = new DinamicComponentData();
                    // data must be a JSONObject; this cast is outside the try, so any other type
                    // throws from the posted task.
                    newData.putAll((JSONObject) data);
                    try {
                        // The attached root component takes priority over the component itself.
                        if (rootComponent != null){
                            rootComponent.setData(newData);
                        }else {
                            component.setData(newData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (false);
            }
        });

    }
}
