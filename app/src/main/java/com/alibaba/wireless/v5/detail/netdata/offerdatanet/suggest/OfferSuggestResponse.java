/*
 * Typed envelope for the purchase index call; its payload is OfferSuggestResponseData.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferSuggestResponse extends BaseOutDo{

    private OfferSuggestResponseData data;

    /**
     * Narrows the inherited return type so callers get the payload without a cast.
     */
    @Override
    public OfferSuggestResponseData getData() {
        return data;
    }

    public void setData(OfferSuggestResponseData data) {
        this.data = data;
    }
}
