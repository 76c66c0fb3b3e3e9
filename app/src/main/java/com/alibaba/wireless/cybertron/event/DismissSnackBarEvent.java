/*
 * Event object carrying an int dismissType; DismissFloatComponentEventHandler posts it with 1 for
 * "dismiss" and 3 for other actions. Getter and setter each first offer the call to $surgeonFlag
 * via InstrumentAPI, and the getter casts the dispatched result to int.
 */
package com.alibaba.wireless.cybertron.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DismissSnackBarEvent {
    private static transient ISurgeon $surgeonFlag;
    private int dismissType;

    public DismissSnackBarEvent(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return dismissType;
    }

    public void setDismissType(int dismissType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dismissType});
            return;
        }
        this.dismissType = dismissType;
    }
}
