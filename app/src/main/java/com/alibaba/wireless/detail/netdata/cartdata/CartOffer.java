/*
 * Describes one offer in a cart request: its offerId and a list of CartSpec entries. Each accessor
 * either forwards to the static hook, when InstrumentAPI supports its key, or uses the field
 * directly. Unlike the response types, it does not implement IMTOPDataObject.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class CartOffer {
    private static transient ISurgeon $surgeonFlag;
    private String offerId;
    /**
     * The list starts as an empty ArrayList, so getSpecIds returns a non-null list until
     * setSpecIds(null) is called.
     */
    private List<CartSpec> specIds = new ArrayList<>();

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.offerId;
    }

    public List<CartSpec> getSpecIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the live list, not a copy, so adding to it changes this offer.
        return this.specIds;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public void setSpecIds(List<CartSpec> specIds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, specIds});
            return;
        }
        this.specIds = specIds;
    }
}
