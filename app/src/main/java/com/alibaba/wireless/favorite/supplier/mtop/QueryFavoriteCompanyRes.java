/*
 * Query response wrapper: the MTOP SDK's BaseOutDo carrying a QueryFavoriteCompanyResData payload
 * through its data accessors.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFavoriteCompanyRes extends BaseOutDo {
    private QueryFavoriteCompanyResData data;

    public void setData(QueryFavoriteCompanyResData data) {
        this.data = data;
    }

    @Override
    public QueryFavoriteCompanyResData getData() {
        return data;
    }
}
