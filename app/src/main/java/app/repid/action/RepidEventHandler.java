/*
 * Abstract base for handlers that a repid page calls for view clicks, key events and loaded data.
 * Subclasses must implement onClick; the default onDataLoaded and onKeyEvent only forward the call
 * to $surgeonFlag when InstrumentAPI.support accepts their key.
 */
package app.repid.action;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidReplenishmentBase;

import ut.PageEvent;
import ut.ViewClickEvent;

public abstract class RepidEventHandler {

    private static transient ISurgeon $surgeonFlag;

    public abstract void onClick(ViewClickEvent event);

    public Activity activity;

    public void onDataLoaded(RepidReplenishmentBase listModel) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listModel});
        }

    }

    public void onKeyEvent(PageEvent event) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, event});
        }

    }

}
