/*
 * Response envelope for the offer-detail request, holding the DXOfferDetailData returned by
 * getData; both accessors first defer to $surgeonFlag under keys "1" and "2".
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class DXOfferDetailResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private DXOfferDetailData data;

    public void setData(DXOfferDetailData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Returns Object as declared, so callers cast the result to DXOfferDetailData.
     */
    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return data;
    }
}
