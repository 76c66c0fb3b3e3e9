/*
 * Handles a DinamicX tab-change event by writing the chosen name into the bound data's "data"
 * object under "tab". It then sets the whole bound data again on the owning Dinamic UI component.
 * The data write happens at once on the calling thread, while the setData call is posted through
 * Handler_.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXMro_od_qualification_changeEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    public static final long DX_EVENT_MRO_OD_QUALIFICATION_CHANGE = 1700852754359239208L;
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects != null) {
            // The first argument is cast to String; a null or empty name leaves the data
            // untouched.
            String name = (String) objects[0];
            if (!TextUtils.isEmpty(name)) {
                JSONObject value = dxRuntimeContext.getData();
                JSONObject model = value.getJSONObject("data");
                if (model != null) {
                    // The nested map is changed in place, so the root object passed to updateData
                    // already carries the new tab.
                    model.put("tab", name);
                    updateData(value, (DinamicContext) dxRuntimeContext.getDxUserContext());
                }
            }
        }
    }
    /**
     * Inside the posted task, copies the root JSON into a fresh DinamicComponentData and sets it
     * on the component. It does nothing if the context, the component or its renderer is absent,
     * and it prints exceptions instead of rethrowing them.
     */
    private void updateData(final Object dinamicDataObject, final DinamicContext dinamicContext) {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (dinamicContext != null) {
                    DinamicUIComponent component = (DinamicUIComponent) dinamicContext.getUiComponent();
                    if (component != null && component.getDinamicRender() != null) {
                        try {
                            DinamicComponentData data = new DinamicComponentData();
                            data.putAll((JSONObject) dinamicDataObject);
                            component.setData(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
