/*
 * Immutable event that holds one region code string, set once in the constructor.
 */
package com.alibaba.wireless.container.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UpdateRegionEvent {
    private static transient ISurgeon $surgeonFlag;
    private String regionCode;

    public UpdateRegionEvent(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionCode() {
        ISurgeon surgeon = $surgeonFlag;
        // If InstrumentAPI.support accepts $surgeonFlag for key "1", surgeon$dispatch supplies the
        // result and the field is not read.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return regionCode;
    }

}
