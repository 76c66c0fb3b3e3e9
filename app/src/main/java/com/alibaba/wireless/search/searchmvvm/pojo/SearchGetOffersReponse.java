/*
 * Typed response envelope: extends BaseOutDo and overrides getData to return the
 * SearchGetOffersResponseData stored by setData, so callers read the payload without a cast.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetOffersReponse extends BaseOutDo {
    private SearchGetOffersResponseData data;

    static {
        ReportUtil.addClassCallTime(-790749116);
    }

    @Override
    public SearchGetOffersResponseData getData() {
        return data;
    }

    public void setData(SearchGetOffersResponseData data) {
        this.data = data;
    }
}
