/*
 * Sits between OfferSuggestResponse and PurchaseIndexModel, holding a single PurchaseIndexModel
 * reference that is null until set. Its getter and setter go through the shared $surgeonFlag check
 * under keys "1" and "2"; otherwise they read or write the field directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSuggestResponseData implements IMTOPDataObject {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private PurchaseIndexModel purchaseIndexModel;

    public PurchaseIndexModel getPurchaseIndexModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.purchaseIndexModel;
        }
        // The hook's result is cast to PurchaseIndexModel, so a hook returning any other type
        // fails here with ClassCastException.
        return (PurchaseIndexModel) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setPurchaseIndexModel(PurchaseIndexModel purchaseIndexModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.purchaseIndexModel = purchaseIndexModel;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, purchaseIndexModel});
        }
    }
}
