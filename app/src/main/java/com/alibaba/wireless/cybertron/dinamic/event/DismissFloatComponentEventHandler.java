/*
 * Dinamic event handler that turns the first entry of a list payload into a DismissSnackBarEvent
 * posted on the UI component's EventBus. The entry selects the code: "noDismiss" posts nothing,
 * "dismiss" posts 1, and any other value, including the default "close", posts 3. As in the other
 * handlers, each override checks InstrumentAPI for its key first and runs the base handler before
 * its own steps.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DismissFloatComponentEventHandler extends AbsDinamicEventHandler {

    private static transient ISurgeon $surgeonFlag;
    private static final String CLOSE = "close";
    private static final String DISMISS = "dismiss";
    private static final String NO_DISMISS = "noDismiss";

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
    public void handleEvent(View view, String module, Object data, Object org, Object dContex) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, module, data, org, dContex});
            return;
        }
        super.handleEvent(view, module, data, org, dContex);
        // Defaults to "close" when data is not a List or is empty, so such a payload still posts
        // code 3.
        String action = CLOSE;
        if (data instanceof List) {
            // The unchecked cast lets a non-String first element through until the get below,
            // where the assignment to String throws ClassCastException; a null element gives a
            // null action, which matches neither constant and so posts 3.
            List<String> actionList = (List<String>) data;
            if (actionList.size() > 0) {
                action = actionList.get(0);
            }
        }

        if (NO_DISMISS.equals(action)) {
            return;
        }

        if (dContex instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) dContex;
            RocUIComponent uiComponent = dinamicContext.getUiComponent();
            if (uiComponent == null) {
                return;
            }
            EventBus eventBus = uiComponent.getEventBus();
            if (eventBus == null) {
                return;
            }
            // Example: ["dismiss"] posts 1, while ["close"], [] or ["other"] each post 3.
            eventBus.post(new DismissSnackBarEvent(DISMISS.equals(action) ? 1 : 3));
        }
    }

}
