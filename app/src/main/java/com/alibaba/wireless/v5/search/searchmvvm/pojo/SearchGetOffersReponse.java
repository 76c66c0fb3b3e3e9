/*
 * Wraps an offer-search MTOP response and narrows the inherited getData so callers receive the
 * SearchGetOffersResponseData payload directly.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetOffersReponse extends BaseOutDo{

    private SearchGetOffersResponseData data;

    @Override
    public SearchGetOffersResponseData getData() {
        return data;
    }

    public void setData(SearchGetOffersResponseData data) {
        this.data = data;
    }
}
