/*
 * Wraps a RecommendOfferData payload in the public data field and returns it from getData with
 * that narrowed type.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendOfferResponse extends BaseOutDo {
    public RecommendOfferData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public RecommendOfferData getData() {
        return data;
    }
}
