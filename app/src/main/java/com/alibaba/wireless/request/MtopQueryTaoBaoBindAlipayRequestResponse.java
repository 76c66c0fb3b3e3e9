/*
 * Wraps a response as a BaseOutDo subclass that stores one
 * MtopQueryTaoBaoBindAlipayRequestResponseData in data. The getter (key "1") and setter (key "2")
 * defer to the static hook $surgeonFlag when InstrumentAPI.support accepts their key, and
 * otherwise read or write the field.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryTaoBaoBindAlipayRequestResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MtopQueryTaoBaoBindAlipayRequestResponseData data;

    public void setData(MtopQueryTaoBaoBindAlipayRequestResponseData mtopQueryTaoBaoBindAlipayRequestResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, mtopQueryTaoBaoBindAlipayRequestResponseData});
            return;
        }
        this.data = mtopQueryTaoBaoBindAlipayRequestResponseData;
    }

    /**
     * A covariant override of BaseOutDo.getData lets callers use the typed result without a cast.
     * It is null until setData runs on the fallback path.
     */
    @Override
    public MtopQueryTaoBaoBindAlipayRequestResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MtopQueryTaoBaoBindAlipayRequestResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
