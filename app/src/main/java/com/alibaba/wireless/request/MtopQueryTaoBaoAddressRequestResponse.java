/*
 * Wraps a response as a BaseOutDo subclass carrying one MtopQueryTaoBaoAddressRequestResponseData
 * in data. The getter (key "1") and setter (key "2") hand the call to the static hook $surgeonFlag
 * when InstrumentAPI.support accepts the key, and otherwise use the field.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryTaoBaoAddressRequestResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MtopQueryTaoBaoAddressRequestResponseData data;

    public void setData(MtopQueryTaoBaoAddressRequestResponseData mtopQueryTaoBaoAddressRequestResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, mtopQueryTaoBaoAddressRequestResponseData});
            return;
        }
        this.data = mtopQueryTaoBaoAddressRequestResponseData;
    }

    /**
     * Returns the concrete data type through a covariant override of BaseOutDo.getData. It yields
     * null if nothing was set and the hook does not take key "1".
     */
    @Override
    public MtopQueryTaoBaoAddressRequestResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MtopQueryTaoBaoAddressRequestResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
