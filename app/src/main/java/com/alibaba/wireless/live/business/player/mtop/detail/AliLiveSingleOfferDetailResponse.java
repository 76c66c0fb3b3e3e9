/*
 * Response envelope for the single-offer detail request; it keeps its payload privately behind
 * setData and an overriding getData that narrows the type.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveSingleOfferDetailResponse extends BaseOutDo {

    private AliLiveSingleOfferDetailData data;

    public void setData(AliLiveSingleOfferDetailData data){
        this.data = data;
    }

    @Override
    public AliLiveSingleOfferDetailData getData(){
        return this.data;
    }

}
