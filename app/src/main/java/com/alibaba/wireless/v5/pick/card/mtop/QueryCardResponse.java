/*
 * Carries the coupon query response; setData stores its typed payload and getData returns it.
 */
package com.alibaba.wireless.v5.pick.card.mtop;

import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper whose payload is typed as QueryCardResponseData.
 */
public class QueryCardResponse extends BaseOutDo {

    /**
     * Overrides the base getter so callers receive QueryCardResponseData; returns null until
     * setData runs.
     */
    @Override
    public QueryCardResponseData getData() {
        return data;
    }

    public void setData(QueryCardResponseData data) {
        this.data = data;
    }

    private QueryCardResponseData data;

}
