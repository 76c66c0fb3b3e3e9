/*
 * MTOP response envelope whose payload is the config package. NetService fills it because the
 * request in BarConfigHelper names this class, and the helper then reads getData to reach the
 * header and tab configs.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarConfigPackageResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private BarConfigPackageResponseData data;

    public void setData(BarConfigPackageResponseData barConfigPackageResponseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, barConfigPackageResponseData});
            return;
        }
        this.data = barConfigPackageResponseData;
    }

    /**
     * Overrides the base getData to return the typed payload, which stays null until setData runs.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public BarConfigPackageResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BarConfigPackageResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
