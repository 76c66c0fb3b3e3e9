/*
 * Payload carrying a list of SkuCreditInstallmentInfo behind hook-aware accessors, with id 2 for
 * the getter and id 1 for the setter.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCreditInstallmentResponseData implements IMTOPDataObject {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private List<SkuCreditInstallmentInfo> result;

    public List<SkuCreditInstallmentInfo> getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The cast to List<SkuCreditInstallmentInfo> is unchecked, so a list holding other
            // element types passes here and fails only when an element is read.
            return (List<SkuCreditInstallmentInfo>) surgeon.surgeon$dispatch("2", new Object[] {this});
        }
        return this.result;
    }

    public void setResult(List<SkuCreditInstallmentInfo> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] {this, list});
        } else {
            // Stores the caller's list reference, null included; no copy is made here.
            this.result = list;
        }
    }
}
