/*
 * Response wrapper holding a QueryCreditInstallmentResponseData payload behind hook-aware
 * accessors with ids 1 and 2.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryCreditInstallmentInfoResponse extends BaseOutDo {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private QueryCreditInstallmentResponseData data;

    /**
     * Keeps BaseOutDo's Object return type, so callers must cast the result to
     * QueryCreditInstallmentResponseData. The hook's value is returned without a cast, while
     * setData accepts only the typed payload.
     */
    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        return this.data;
    }

    public void setData(QueryCreditInstallmentResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this, data});
        } else {
            this.data = data;
        }
    }
}
