/*
 * The outer response object for the offer request. It keeps one WNOfferResult, and getData() hands
 * it back typed as Object, as BaseOutDo declares, so callers cast it to WNOfferResult to reach the
 * content.
 */
package com.alibaba.wireless.mellerel.mtop.offer.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNOfferRes extends BaseOutDo {

    private WNOfferResult data;

    @Override
    public Object getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(WNOfferResult data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
    private static transient ISurgeon $surgeonFlag;
}
