package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * This BaseOutDo subclass overrides getData to return the public QueryEditInfoResponse field. When
 * InstrumentAPI.support accepts key 1, it returns the surgeon$dispatch result instead.
 */
public class QueryEditInfoResponseData extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public QueryEditInfoResponse data;

    @Override
    public QueryEditInfoResponse getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QueryEditInfoResponse) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
