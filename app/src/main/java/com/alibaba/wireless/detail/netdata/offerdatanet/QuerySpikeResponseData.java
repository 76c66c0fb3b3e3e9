/*
 * Wraps the single boolean result of a spike query as an mtopsdk data object. Its getter and
 * setter go through the static $surgeonFlag hook under ids "1" and "2" when supported.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySpikeResponseData implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    private boolean result;

    public boolean isResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched value is cast to Boolean and unboxed, so a null return throws instead
            // of reading as false.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return result;
    }

    public void setResult(boolean result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        this.result = result;
    }
}
