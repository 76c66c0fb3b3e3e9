/*
 * Pairs a specId with an amount for one entry of a CartOffer, using the same hook-or-field pattern
 * in each accessor.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CartSpec {
    private static transient ISurgeon $surgeonFlag;
    /**
     * amount is a primitive long, so an unset amount reads as 0 rather than null.
     */
    private long amount;
    private String specId;

    /**
     * Public constant with the value NONSKU; nothing in this class reads it.
     */
    public static final String NON_SKU = "NONSKU";

    public long getAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Long) surgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return this.amount;
    }

    public String getSpecId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.specId;
    }

    public void setAmount(long amount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The long is boxed with Long.valueOf for the Object array. getAmount unboxes the
            // hook's reply, so that reply must be a non-null Long.
            surgeon.surgeon$dispatch("4", new Object[]{this, Long.valueOf(amount)});
            return;
        }
        this.amount = amount;
    }

    public void setSpecId(String specId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, specId});
            return;
        }
        this.specId = specId;
    }
}
