/*
 * Handles a Dinamic view event by running the base handler and then posting a new PopUpCloseEvent
 * on the default EventBus, so subscribers to that type react. The view, module and data arguments
 * play no part beyond the base call.
 */
package com.alibaba.wireless.cybertron.bundle.pop.event;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.pop.PopUpCloseEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class DinamicPopUpCloseEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String module, Object data, Object org, Object dinamicContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, module, data, org, dinamicContext});
            return;
        }
        super.handleEvent(view, module, data, org, dinamicContext);
        EventBus.getDefault().post(new PopUpCloseEvent());
    }
	private static transient ISurgeon $surgeonFlag;
}
