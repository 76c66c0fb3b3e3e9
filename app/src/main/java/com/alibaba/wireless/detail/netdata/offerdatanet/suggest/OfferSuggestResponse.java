/*
 * Wraps the purchase-index response by extending BaseOutDo and exposing the parsed
 * OfferSuggestResponseData through an overridden getData with a narrower return type, so callers
 * need no cast. setData stores the payload. Both accessors can be taken over by the $surgeonFlag
 * hook under keys "1" and "2".
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferSuggestResponse extends BaseOutDo {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private OfferSuggestResponseData data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public OfferSuggestResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.data;
        }
        return (OfferSuggestResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setData(OfferSuggestResponseData offerSuggestResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.data = offerSuggestResponseData;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, offerSuggestResponseData});
        }
    }
}
