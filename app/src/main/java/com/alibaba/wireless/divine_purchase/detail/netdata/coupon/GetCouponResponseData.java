/*
 * Middle layer of the coupon response, reached as response.getData().getModel(). It holds one
 * GetCouponResponseModel, which stays null until it is set. Its getter and setter defer to
 * $surgeonFlag for ids 1 and 2 when InstrumentAPI supports them.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private GetCouponResponseModel model;

    public GetCouponResponseModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GetCouponResponseModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Callers walking the chain must check for null at this step as well.
        return this.model;
    }

    public void setModel(GetCouponResponseModel model) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, model});
            return;
        }
        this.model = model;
    }
}
