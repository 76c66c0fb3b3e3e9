/*
 * Wraps the talent-buy offer list reply, extending BaseOutDo and keeping its payload in one data
 * field that stays null until setData assigns it.
 */
package com.alibaba.wireless.v5.personal.mtop.response;

import com.alibaba.wireless.v5.personal.mtop.data.GetTalentBuyOfferListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetTalentBuyOfferListResponse extends BaseOutDo{
    private GetTalentBuyOfferListResponseData data;
    public GetTalentBuyOfferListResponseData getData() {
        return data;
    }
    public void setData(GetTalentBuyOfferListResponseData data) {
        this.data = data;
    }

}
