/*
 * Response wrapper extending BaseOutDo for the personal-center result, holding one WNPrivateResult
 * stored through setData.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * WNPrivateRes 个人中心
 */
public class WNPrivateRes extends BaseOutDo {
    /**
     * Declared to return Object rather than WNPrivateResult, so callers must cast the value; a
     * dispatched result is returned uncast, whatever its type.
     */
    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(WNPrivateResult data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else this.data = data;
    }

    private static transient ISurgeon $surgeonFlag;
    private WNPrivateResult data;
}
