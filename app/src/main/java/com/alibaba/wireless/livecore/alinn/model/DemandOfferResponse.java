/*
 * MTOP response wrapper whose data payload is the full offer list object, including its entries.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class DemandOfferResponse extends BaseOutDo {
    private DemandOfferData data;

    public void setData(DemandOfferData data) {
        this.data = data;
    }

    public DemandOfferData getData() {
        return this.data;
    }
}
