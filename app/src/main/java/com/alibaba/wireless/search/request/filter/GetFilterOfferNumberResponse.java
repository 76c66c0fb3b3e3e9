/*
 * Wraps the reply of the filtered offer-count call and holds its payload as a
 * GetFilterOfferNumberResponseData.
 */
package com.alibaba.wireless.search.request.filter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetFilterOfferNumberResponse extends BaseOutDo {
    private GetFilterOfferNumberResponseData data;

    static {
        ReportUtil.addClassCallTime(-1613485800);
    }

    /**
     * Narrows BaseOutDo.getData to the concrete payload type, so callers need no cast.
     */
    @Override
    public GetFilterOfferNumberResponseData getData() {
        return data;
    }

    public void setData(GetFilterOfferNumberResponseData data) {
        this.data = data;
    }
}
