/*
 * Dinamic event handler that, on the five-argument event, posts a ComponentEvent named
 * "remove_bottom_fixed_component" with null data and the UI component as source on that
 * component's EventBus. Every override first checks InstrumentAPI for its key and, if supported,
 * hands the call with its receiver and arguments to $surgeonFlag and skips its own body; otherwise
 * it calls the base handler first.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class CloseBottomComponentEvent extends AbsDinamicEventHandler {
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
    public void handleEvent(View view, String s, Object data, Object org, Object dContex) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, s, data, org, dContex});
            return;
        }
        super.handleEvent(view, s, data, org, dContex);

        // Nothing is posted unless the context is a DinamicContext whose UI component and bus both
        // exist; data and org are not consulted, so any payload triggers the removal event.
        if (dContex instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) dContex;
            if (dinamicContext.getUiComponent() != null) {
                EventBus eventBus = dinamicContext.getUiComponent().getEventBus();
                if (eventBus != null) {
                    eventBus.post(new ComponentEvent("remove_bottom_fixed_component", null, dinamicContext.getUiComponent()));
                }
            }
        }
    }
}
