/*
 * Wraps the response of a benefit-accept request and narrows getData's return type to
 * AcceptBenefitResponseData, so callers get the typed payload.
 */
package com.alibaba.wireless.favorite.coupon.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AcceptBenefitResponse extends BaseOutDo {

    private AcceptBenefitResponseData data;

    public void setData(AcceptBenefitResponseData data) {
        this.data = data;
    }

    @Override
    public AcceptBenefitResponseData getData() {
        return data;
    }
}
