/*
 * Response wrapper for the coupon call, holding a single GetCouponResponseData. getData overrides
 * BaseOutDo's method to return this typed field, and both accessors defer to $surgeonFlag when
 * InstrumentAPI supports id 1 or 2.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetCouponResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private GetCouponResponseData data;

    @Override
    public GetCouponResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GetCouponResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns null until setData is called.
        return data;
    }

    public void setData(GetCouponResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
