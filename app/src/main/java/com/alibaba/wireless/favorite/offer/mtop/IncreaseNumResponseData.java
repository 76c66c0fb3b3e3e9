package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * This BaseOutDo subclass overrides getData to return the public IncreaseNumResponse field. When
 * InstrumentAPI.support accepts key 1, it returns whatever surgeon$dispatch gives instead.
 */
public class IncreaseNumResponseData extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public IncreaseNumResponse data;

    @Override
    public IncreaseNumResponse getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IncreaseNumResponse) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
