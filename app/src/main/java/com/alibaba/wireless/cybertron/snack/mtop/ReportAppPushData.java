/*
 * Holds one result string as an MTOP data object. Each accessor first asks InstrumentAPI whether
 * the static hook supports its key, "1" for reading and "2" for writing, and otherwise uses the
 * field directly.
 */
package com.alibaba.wireless.cybertron.snack.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReportAppPushData implements IMTOPDataObject {
    /**
     * Static, so one hook is shared by every instance.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * report result
     */
    private String result;

    public String getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched return value is cast to String, and the field is not read.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return result;
        }
    }

    public void setResult(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When dispatched, this method leaves the field unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
        } else {
            this.result = result;
        }
    }
}
