package com.alibaba.wireless.anchor.live.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the offer list response: the page of offers is in "model".
 */
public class OfferModel implements IMTOPDataObject {
    public OfferListData model;

    public OfferListData getModel() {
        return model;
    }
}
