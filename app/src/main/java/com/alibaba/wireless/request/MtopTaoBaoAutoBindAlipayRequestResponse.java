/*
 * Wraps the auto-bind reply for the mtop SDK by extending BaseOutDo and carrying one data object.
 * Both accessors defer to $surgeonFlag when InstrumentAPI supports their id.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaoBaoAutoBindAlipayRequestResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MtopTaoBaoAutoBindAlipayRequestResponseData data;

    public void setData(MtopTaoBaoAutoBindAlipayRequestResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides BaseOutDo's accessor, so code holding this as a BaseOutDo still gets this data
     * field.
     */
    @Override
    public MtopTaoBaoAutoBindAlipayRequestResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (MtopTaoBaoAutoBindAlipayRequestResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
