/*
 * Holds the result data of the live-feed call in one field and narrows BaseOutDo's getData to the
 * concrete response data type. Both accessors defer to the shared $surgeonFlag when
 * InstrumentAPI.support answers true for id 1 (get) or id 2 (set).
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class LivingFeedByHouseNoResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private LivingFeedByHouseNoResponseData data;

    public void setData(LivingFeedByHouseNoResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public LivingFeedByHouseNoResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (LivingFeedByHouseNoResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
