/*
 * MTOP response wrapper whose getData returns the typed SearchImageOffersResponseModel as Object,
 * so callers must cast it back.
 */
package com.alibaba.wireless.v5.search.searchimage.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 以图片实现搜索的
 */

public class MtopSearchImageOffersResponseData extends BaseOutDo {

    private SearchImageOffersResponseModel data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(SearchImageOffersResponseModel data) {
        this.data = data;
    }


}
