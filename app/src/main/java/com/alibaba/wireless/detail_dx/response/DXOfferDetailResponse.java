/*
 * Response wrapper for offer detail: setData keeps a DXOfferDetailData model and getData returns
 * it typed as Object.
 */
package com.alibaba.wireless.detail_dx.response;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import mtopsdk.mtop.domain.BaseOutDo;

public class DXOfferDetailResponse extends BaseOutDo {
    private DXOfferDetailData data;

    public void setData(DXOfferDetailData data) {
        this.data = data;
    }

    /**
     * Yields null before setData is called, so callers should check before casting.
     */
    @Override
    public Object getData() {
        return data;
    }
}
