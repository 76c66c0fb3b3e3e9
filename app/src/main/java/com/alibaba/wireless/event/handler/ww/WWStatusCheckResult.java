/*
 * Holds one integer result, read and written through a getter and setter that each check their own
 * dispatch key first.
 */
package com.alibaba.wireless.event.handler.ww;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WWStatusCheckResult implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays 0 until setResult is called.
     */
    private int result;

    public int getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return result;
    }

    public void setResult(int result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        this.result = result;
    }
}
