/*
 * BaseOutDo subclass whose getData narrows the return type to the createSuggest payload held in
 * data.
 */
package com.alibaba.wireless.v5.request.myali;

import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

@SuppressWarnings("serial")
public class V5FeedBackServiceCreateSuggestResponse extends BaseOutDo {

    private V5FeedBackServiceCreateSuggestResponseData data;

    @Override
    public V5FeedBackServiceCreateSuggestResponseData getData() {
        return data;
    }

    public void setData(V5FeedBackServiceCreateSuggestResponseData data) {
        this.data = data;
    }
}
