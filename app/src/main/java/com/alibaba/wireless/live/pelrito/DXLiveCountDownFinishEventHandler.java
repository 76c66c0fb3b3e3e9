/*
 * Event handler run when a live countdown ends. It clears two flags in the component data and
 * rebinds the data so the template can render the new state. It reaches the RocUIComponent through
 * the DinamicContext user context and takes its data from the attached component when there is
 * one, otherwise from the component itself. It then sets "seckilling" and "hasLottery" to the
 * string "false" and calls bindData on the original component.
 */
package com.alibaba.wireless.live.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLiveCountDownFinishEventHandler extends DXAbsEventHandler {


    public static final long DX_EVENT_LIVECOUNTDOWNFINISH = -3896311487625324091L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext context) {
        // Without a DinamicContext there is no component to find, so the event is ignored
        // silently.
        if (context == null || !(context.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        RocUIComponent uiComponent = ((DinamicContext) context.getDxUserContext()).getUiComponent();
        // Example: if uiComponent has an attached component, that attached component supplies the
        // data; if it has none, uiComponent is used; a null uiComponent leaves payComponent null.
        RocUIComponent payComponent =
                uiComponent != null && uiComponent.getAttachedUIComponent() != null
                        ? uiComponent.getAttachedUIComponent()
                        : uiComponent;
        if (payComponent == null) {
            return;
        }

        ComponentData data = payComponent.getData();
        // Data is edited in place only if it is a JSONObject; any other ComponentData type leaves
        // the event without effect.
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            // The string "false" is stored, not the boolean, so template expressions compare
            // against text.
            jsonObject.put("seckilling", "false");
            jsonObject.put("hasLottery", "false");
            // The data from payComponent is bound onto uiComponent, which is a different component
            // when one is attached.
            uiComponent.bindData(data);
        }
    }
}
