/*
 * Typed envelope for an mtop response whose payload is OfferPicResponseData. getData overrides the
 * BaseOutDo accessor so callers get that type without casting. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request.offer2image;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class OfferPicResponse extends BaseOutDo {

    /**
     * Null until setData is called.
     */
    private OfferPicResponseData data;

    public void setData(OfferPicResponseData offerPicResponseData) {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "2")) {
            __surgeon_dispatch.surgeon$dispatch("2", new Object[]{this, offerPicResponseData});
            return;
        }
        this.data = offerPicResponseData;
    }

    @Override
    public OfferPicResponseData getData() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            // The dispatcher must return an OfferPicResponseData, or this cast throws
            // ClassCastException.
            return (OfferPicResponseData) __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
    private static transient ISurgeon $surgeonFlag;

}
