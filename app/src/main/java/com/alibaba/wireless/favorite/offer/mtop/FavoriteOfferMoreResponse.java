/*
 * Wraps an MTOP reply as a BaseOutDo whose getData override narrows the result to
 * FavoriteOfferMoreResponseData. Like the other accessors, getData and setData first let
 * $surgeonFlag handle keys "1" and "2" and, when it does, skip reading or writing the data field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavoriteOfferMoreResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private FavoriteOfferMoreResponseData data;

    @Override
    public FavoriteOfferMoreResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FavoriteOfferMoreResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(FavoriteOfferMoreResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
