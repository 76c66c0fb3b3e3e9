/*
 * Response type extending BaseOutDo that holds one GenShareUrlResponseData as its data.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliQrcodeGenShareUrlResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private GenShareUrlResponseData data;

    public void setData(GenShareUrlResponseData genShareUrlResponseData) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, genShareUrlResponseData});
        } else {
            this.data = genShareUrlResponseData;
        }
    }

    /**
     * Overrides BaseOutDo.getData with the narrower return type GenShareUrlResponseData, so
     * callers get the typed payload without a cast. Returns null until setData runs.
     */
    @Override
    public GenShareUrlResponseData getData() {
        return (GenShareUrlResponseData) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.data);
    }
}
