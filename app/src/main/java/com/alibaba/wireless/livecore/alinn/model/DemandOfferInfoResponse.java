/*
 * MTOP response wrapper whose data payload is a single offer entry rather than the whole offer
 * list.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class DemandOfferInfoResponse extends BaseOutDo {
    private DemandOfferData.DemandOfferInfoData data;

    public void setData(DemandOfferData.DemandOfferInfoData data) {
        this.data = data;
    }

    public DemandOfferData.DemandOfferInfoData getData() {
        return this.data;
    }
}
