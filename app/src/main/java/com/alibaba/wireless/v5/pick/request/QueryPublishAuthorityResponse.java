/*
 * Typed response holder for a publish-authority query: it extends mtopsdk's BaseOutDo and keeps
 * its payload as a QueryPublishAuthorityResponseData from another package.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class QueryPublishAuthorityResponse extends BaseOutDo {

    private QueryPublishAuthorityResponseData data;

    @Override
    public QueryPublishAuthorityResponseData getData() {
        return data;
    }

    public void setData(QueryPublishAuthorityResponseData data) {
        this.data = data;
    }
}
