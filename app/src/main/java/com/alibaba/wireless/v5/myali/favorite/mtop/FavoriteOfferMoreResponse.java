/*
 * Outer MTOP response whose payload is a FavoriteOfferMoreResponseData; getData hands back that
 * same typed object as Object for the base class.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FavoriteOfferMoreResponse extends BaseOutDo {

    private FavoriteOfferMoreResponseData data;

    @Override
    public Object getData() {
        return getData_2();
    }

    public FavoriteOfferMoreResponseData getData_2() {
        return data;
    }

    public void setData(FavoriteOfferMoreResponseData data) {
        this.data = data;
    }
}
