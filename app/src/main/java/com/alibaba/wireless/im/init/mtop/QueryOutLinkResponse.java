/*
 * Typed MTOP response whose getData override narrows the BaseOutDo payload to a QueryOutLinkData
 * holding the out-link boolean.
 */
package com.alibaba.wireless.im.init.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryOutLinkResponse extends BaseOutDo {
    private QueryOutLinkData data;

    @Override
    public QueryOutLinkData getData() {
        return data;
    }

    public void setData(QueryOutLinkData data) {
        this.data = data;
    }
}
