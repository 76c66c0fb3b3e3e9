/*
 * Typed response wrapper: getData overrides the BaseOutDo accessor so callers get the feed payload
 * without a cast, and it returns null until setData runs.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class LivingFeedByHouseNoResponse extends BaseOutDo {

    @Override
    public LivingFeedByHouseNoResponseData getData() {
        return data;
    }

    public void setData(LivingFeedByHouseNoResponseData data) {
        this.data = data;
    }

    private LivingFeedByHouseNoResponseData data;

}
