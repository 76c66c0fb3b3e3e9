/*
 * Carries a single Boolean result as an IMTOPDataObject. Its getter and setter first offer the
 * call to $surgeonFlag under ids "1" and "2", and touch the field only when InstrumentAPI.support
 * declines.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiveCouponResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Boxed, so it can be null as well as true or false; a caller that unboxes it without a null
     * check throws NullPointerException.
     */
    private Boolean result;

    public Boolean getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.result;
    }

    public void setResult(Boolean result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        this.result = result;
    }
}
