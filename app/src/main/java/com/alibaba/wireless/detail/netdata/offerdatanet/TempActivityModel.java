/*
 * Carries one long, jzCouponId, as a data object. Its getter and setter defer to the $surgeonFlag
 * hook under ids "1" and "2" and otherwise use the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TempActivityModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Never initialized explicitly, so it reads 0 until setJzCouponId runs.
     */
    private long jzCouponId;

    public long getJzCouponId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // A null result from the hook would throw NullPointerException on longValue.
            return ((Long) iSurgeon.surgeon$dispatch("1", new Object[]{this})).longValue();
        }
        return this.jzCouponId;
    }

    public void setJzCouponId(long jzCouponId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Long.valueOf(jzCouponId)});
            return;
        }
        this.jzCouponId = jzCouponId;
    }
}
