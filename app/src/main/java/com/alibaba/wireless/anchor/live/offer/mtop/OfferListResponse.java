/*
 * Keeps an OfferModel payload in a private field: setData stores it, and getData returns the same
 * reference, which is null until setData runs.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferListResponse extends BaseOutDo {
    private OfferModel data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferListResponse() {

    }

    public void setData(OfferModel data) {
        this.data = data;
    }

    @Override
    public OfferModel getData() {
        return data;
    }
}
