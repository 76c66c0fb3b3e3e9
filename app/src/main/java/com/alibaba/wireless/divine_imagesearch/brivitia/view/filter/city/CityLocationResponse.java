/*
 * Response envelope extending BaseOutDo whose only payload field is a CityLocationResponseData.
 * getData overrides the base accessor so it returns this typed object, and setData replaces it.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class CityLocationResponse
extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private CityLocationResponseData data;

    @Override
    public CityLocationResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts $surgeonFlag for key "1", the handler's result
        // replaces the field read. Key "2" in setData does the same for the write.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (CityLocationResponseData)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(CityLocationResponseData cityLocationResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, cityLocationResponseData});
            return;
        }
        this.data = cityLocationResponseData;
    }
}
