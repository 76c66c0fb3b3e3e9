/*
 * Dinamic event handler that reads a target component name from the first element of a list
 * payload and posts a "scrollTo" ComponentEvent carrying it on the UI component's EventBus. Each
 * override first offers its call to $surgeonFlag through InstrumentAPI and then defers to the base
 * handler.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollToComponentEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void prepareBindEvent(View view, Object data, Object org) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, data, org});
            return;
        }
        super.prepareBindEvent(view, data, org);
    }

    @Override
    public void handleEvent(View view, Object data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, data});
            return;
        }
        super.handleEvent(view, data);
    }

    @Override
    public void handleEvent(View view, String s, Object data, Object org, Object dcContex) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, s, data, org, dcContex});
            return;
        }
        super.handleEvent(view, s, data, org, dcContex);
        if (!(data instanceof List)) {
            return;
        }
        List<Object> tmpData = (List) data;
        // String.valueOf turns a null element into the text "null", which is not empty, so only an
        // element whose string form is "" stops here; an empty list stops at the size check.
        if (tmpData.size() <= 0 || TextUtils.isEmpty(String.valueOf(tmpData.get(0)))) {
            return;
        }
        String targetComponent = String.valueOf(tmpData.get(0));
        // The name is read before the context is checked; each missing piece below, a
        // non-DinamicContext context, no UI component or no bus, ends the handler without posting.
        if (!(dcContex instanceof DinamicContext)) {
            return;
        }

        DinamicContext dinamicContext = (DinamicContext) dcContex;
        if (dinamicContext.getUiComponent() == null) {
            return;
        }
        EventBus eventBus = dinamicContext.getUiComponent().getEventBus();
        if (eventBus != null) {
            // The payload map holds the single key "targetComponent"; for data ["footer"] the
            // event carries {targetComponent=footer} with the UI component as source.
            Map<String, Object> datas = new HashMap<>();
            datas.put("targetComponent", targetComponent);
            ComponentEvent componentEvent = new ComponentEvent("scrollTo", datas, dinamicContext.getUiComponent());
            eventBus.post(componentEvent);
        }
    }

}
