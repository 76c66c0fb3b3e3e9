/*
 * MTOP response wrapper that overrides getData to return AddFavOfferResponseDataV2, so callers can
 * read tagList without a cast.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 添加收藏的返回
 */
public class AddFavOfferResponseV2 extends BaseOutDo {

    private AddFavOfferResponseDataV2 data;

    @Override
    public AddFavOfferResponseDataV2 getData() {
        return data;
    }

    public void setData(AddFavOfferResponseDataV2 data) {
        this.data = data;
    }

}
