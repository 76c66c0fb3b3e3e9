/*
 * BaseOutDo for the cancel-subscription call, whose getData returns the data field as a
 * CancelSubResponse unless the surgeon hook takes the call; there is no setter, and data is public
 * so it can be written directly.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * CancelSubscribeRequest的Response封装
 *
 */
public class CancelSubResponseData extends BaseOutDo{
    private transient static ISurgeon $surgeonFlag;

    public CancelSubResponse data;
    @Override
    public CancelSubResponse getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (CancelSubResponse) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return data;
        }
    }

}
