/*
 * Typed response envelope: it extends BaseOutDo and overrides getData to return the
 * SearchCompanResponseData stored by setData, so callers read the payload without a cast.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchComPanResponse extends BaseOutDo{
    private SearchCompanResponseData searchCompanResponseData;

    static {
        ReportUtil.addClassCallTime(-1436131456);
    }

    @Override
    public SearchCompanResponseData getData() {
        return searchCompanResponseData;
    }

    public void setData(SearchCompanResponseData data) {
        this.searchCompanResponseData = data;
    }

}
