/*
 * Wraps the coupon-receive response by extending BaseOutDo and overriding getData with the
 * narrower ReceiveCouponResponseData type, so readers get the payload without casting. setData
 * fills the field. Both accessors can be redirected to the static $surgeonFlag hook under keys "1"
 * and "2".
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReceiveCouponResponse extends BaseOutDo {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private ReceiveCouponResponseData data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public ReceiveCouponResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.data;
        }
        return (ReceiveCouponResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setData(ReceiveCouponResponseData receiveCouponResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.data = receiveCouponResponseData;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, receiveCouponResponseData});
        }
    }
}
