package com.alibaba.wireless.anchor.live.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the recommend-offer response: "model" tells whether the offer was recommended.
 */
public class RecommendOfferData implements IMTOPDataObject {
    public boolean model;
}
