/*
 * Wraps the result of a consign-relation call as a numeric code and a message, and exposes
 * RESULT_SUCCESS as 100 for callers to compare against. Accessors use the same key check against
 * the static hook before falling back to the fields.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateConsignRelationResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    public static final int RESULT_SUCCESS = 100;
    /**
     * resultCode is an int, so a response that never set it reads as 0, which does not equal
     * RESULT_SUCCESS (100).
     */
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The hook must return a non-null Integer here, since the reply is cast and unboxed.
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.resultCode;
    }

    public String getResultMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.resultMsg;
    }

    public void setResultCode(int resultCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(resultCode)});
            return;
        }
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, resultMsg});
            return;
        }
        this.resultMsg = resultMsg;
    }
}
