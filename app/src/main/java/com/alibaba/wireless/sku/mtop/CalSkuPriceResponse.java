/*
 * Response wrapper whose only state is the CalSkuPriceResponseData payload, read and written
 * through hook-aware accessors with ids 1 and 2.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class CalSkuPriceResponse extends BaseOutDo {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private CalSkuPriceResponseData data;

    /**
     * Overrides BaseOutDo.getData with the narrower CalSkuPriceResponseData return type, so
     * callers need no cast; a hook result of another type throws ClassCastException.
     */
    @Override
    public CalSkuPriceResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CalSkuPriceResponseData) surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        return this.data;
    }

    public void setData(CalSkuPriceResponseData calSkuPriceResponseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this, calSkuPriceResponseData});
        } else {
            this.data = calSkuPriceResponseData;
        }
    }
}
