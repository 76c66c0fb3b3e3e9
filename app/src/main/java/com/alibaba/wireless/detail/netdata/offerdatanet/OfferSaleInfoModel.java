/*
 * Holds two sale counters, canBookedAmount and saledCount, both int and 0 until set. The
 * canBookedAmount accessors give the $surgeonFlag hook first refusal under keys "1" and "2". The
 * saledCount accessors read and write their field directly, with no hook check.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSaleInfoModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    private int canBookedAmount;
    private int saledCount;

    public int getSaledCount() {
        // No hook check here, so the hook cannot intercept this getter or its setter.
        return saledCount;
    }

    public void setSaledCount(int saledCount) {
        this.saledCount = saledCount;
    }

    public int getCanBookedAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // A null dispatch result throws NullPointerException when unboxed to int.
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.canBookedAmount;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canBookedAmount});
            return;
        }
        this.canBookedAmount = canBookedAmount;
    }
}
