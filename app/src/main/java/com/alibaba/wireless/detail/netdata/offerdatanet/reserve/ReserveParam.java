/*
 * Holds one double ratio as a serializable bean; its getter and setter each first ask
 * InstrumentAPI whether the static surgeon hook supports their id and, if so, hand the call to it
 * instead of touching the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.reserve;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ReserveParam implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    public ReserveParam() {
    }

    private double reserveRatio;

    /**
     * 预留保证金本次保留比例
     */
    public double getReserveRatio() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The cast unboxes the dispatched Object, so that result must be a Double.
            return (double)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return reserveRatio;
    }

    public void setReserveRatio(double reserveRatio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, reserveRatio});
            return;
        }
        this.reserveRatio = reserveRatio;
    }
}
