/*
 * Response envelope whose getData is narrowed to return the tag-list payload type. The data field
 * stays null until it is set.
 */
package com.alibaba.wireless.detail.netdata.fav;

import mtopsdk.mtop.domain.BaseOutDo;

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
