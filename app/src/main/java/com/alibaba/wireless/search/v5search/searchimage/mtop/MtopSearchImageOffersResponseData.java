/*
 * Response wrapper that stores a `SearchImageOffersResponseModel` and returns it through the base
 * class's `Object`-typed `getData`, so callers must cast the result.
 */
package com.alibaba.wireless.search.v5search.searchimage.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopSearchImageOffersResponseData extends BaseOutDo {
    private SearchImageOffersResponseModel data;

    static {
        ReportUtil.addClassCallTime(459741331);
    }

    public void setData(SearchImageOffersResponseModel data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

}
