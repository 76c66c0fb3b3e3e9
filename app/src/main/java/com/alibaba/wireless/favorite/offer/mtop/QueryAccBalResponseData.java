package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * This BaseOutDo subclass overrides getData to return the public QueryAccBalResponse field. When
 * InstrumentAPI.support accepts key 1, it returns the surgeon$dispatch result instead.
 */
public class QueryAccBalResponseData extends BaseOutDo {
	private static transient ISurgeon $surgeonFlag;
	public QueryAccBalResponse data;

    @Override
    public QueryAccBalResponse getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QueryAccBalResponse) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
