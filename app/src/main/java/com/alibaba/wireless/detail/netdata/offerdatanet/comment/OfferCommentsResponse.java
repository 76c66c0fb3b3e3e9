/*
 * Response envelope for the offer comments call: it extends the MTOP SDK's BaseOutDo, and its
 * getter returns the comments payload as OfferCommentsResponseData.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferCommentsResponse extends BaseOutDo {

    private OfferCommentsResponseData data;
    
    /**
     * Overriding with a narrower return type lets callers read the payload without a cast.
     */
    @Override
    public OfferCommentsResponseData getData() {
        return data;
    }

    public void setData(OfferCommentsResponseData data) {
        this.data = data;
    }
}
