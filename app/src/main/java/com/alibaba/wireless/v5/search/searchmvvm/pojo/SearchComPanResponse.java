/*
 * Wraps a company-search MTOP response and narrows the inherited getData so callers receive the
 * SearchCompanResponseData payload directly.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 搜索 商家的响应
 */

public class SearchComPanResponse extends BaseOutDo {

    private SearchCompanResponseData data;

    @Override
    public SearchCompanResponseData getData() {
        return data;
    }

    public void setData(SearchCompanResponseData data) {
        this.data = data;
    }
}
