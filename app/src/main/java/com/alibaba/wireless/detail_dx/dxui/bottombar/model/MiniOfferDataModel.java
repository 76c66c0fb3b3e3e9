/*
 * Wraps a MiniOffer with two identifier strings; its business key is copied onto every SKU offer
 * that SkuDataAdapter builds from it.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MiniOfferDataModel {
    // Hotfix dispatch hook
    private static transient ISurgeon $surgeonFlag;

    public String sk;
    public String offerId;

    public MiniOffer offerModel;


    /**
     * Returns the constant "miniOffer", unless the $surgeonFlag dispatcher supports id "1", in
     * which case its result is returned.
     */
    public String getBusinessKey() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return "miniOffer";
    }

}
