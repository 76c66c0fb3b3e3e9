/*
 * Typed MTOP response envelope carrying a BarConfigResponseData payload. It has the same setData
 * and getData pair as BarConfigPackageResponse, and getData returns null until setData has stored
 * a value.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarConfigResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private BarConfigResponseData data;

    public void setData(BarConfigResponseData barConfigResponseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, barConfigResponseData});
            return;
        }
        this.data = barConfigResponseData;
    }

    /**
     * Narrows the base return type, so callers need no cast.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public BarConfigResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BarConfigResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
