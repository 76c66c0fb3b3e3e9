/*
 * BaseOutDo subclass whose getData narrows the return type to the category-info payload.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5FeedBackServiceGetCategoryInfoResponse extends BaseOutDo {

    private V5FeedBackServiceGetCategoryInfoResponseData data;

    @Override
    public V5FeedBackServiceGetCategoryInfoResponseData getData() {
        return data;
    }

    public void setData(V5FeedBackServiceGetCategoryInfoResponseData data) {
        this.data = data;
    }
}
