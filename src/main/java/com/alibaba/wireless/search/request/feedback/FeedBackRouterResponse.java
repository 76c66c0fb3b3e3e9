/*
 * Holds the data of the feedback call in one field and overrides BaseOutDo's getData with a
 * covariant return type, so callers get FeedBackRouterResponseData without a cast. The getter (id
 * 1) and the setter (id 2) can be handed to $surgeonFlag instead.
 */
package com.alibaba.wireless.search.request.feedback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FeedBackRouterResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private FeedBackRouterResponseData data;

    public void setData(FeedBackRouterResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public FeedBackRouterResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (FeedBackRouterResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
