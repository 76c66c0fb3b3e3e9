/*
 * mtop response envelope for the suggest-words request; getData is overridden to return the typed
 * payload set on it, or null when none was set.
 */
package com.alibaba.wireless.search.request.search.sug;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSuggestWordsResponse extends BaseOutDo {

    private GetOfferHotKeywordsResponseData data;

    static {
        ReportUtil.addClassCallTime(-1190387838);
    }

    @Override
    public GetOfferHotKeywordsResponseData getData() {
        return data;
    }

    public void setData(GetOfferHotKeywordsResponseData data) {
        this.data = data;
    }

}
