/*
 * Response envelope for the advertisement-data request; getData overrides the BaseOutDo version
 * with a covariant SearchGetAdvDataResponseData return, so callers need no cast, and it stays null
 * until setData runs.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetAdvDataResponse extends BaseOutDo {

    private SearchGetAdvDataResponseData data;

    static {
        ReportUtil.addClassCallTime(-51180032);
    }

    @Override
    public SearchGetAdvDataResponseData getData() {
        return data;
    }

    public void setData(SearchGetAdvDataResponseData data) {
        this.data = data;
    }
}
