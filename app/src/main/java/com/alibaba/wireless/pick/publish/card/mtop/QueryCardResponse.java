/*
 * Mtop response wrapper whose getData override returns the coupon query payload held in its data
 * field.
 */
package com.alibaba.wireless.pick.publish.card.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryCardResponse extends BaseOutDo {
    private QueryCardResponseData data;

    @Override
    public QueryCardResponseData getData() {
        return data;
    }

    public void setData(QueryCardResponseData data) {
        this.data = data;
    }
}
