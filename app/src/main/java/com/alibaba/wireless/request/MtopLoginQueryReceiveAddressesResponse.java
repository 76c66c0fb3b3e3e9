/*
 * Wraps a response as a BaseOutDo subclass holding one MtopLoginQueryReceiveAddressesResponseData
 * in data. Its getter (key "1") and setter (key "2") pass through to the static hook $surgeonFlag
 * when InstrumentAPI.support accepts the key, and otherwise use the field.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopLoginQueryReceiveAddressesResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MtopLoginQueryReceiveAddressesResponseData data;

    public void setData(MtopLoginQueryReceiveAddressesResponseData mtopLoginQueryReceiveAddressesResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, mtopLoginQueryReceiveAddressesResponseData});
            return;
        }
        this.data = mtopLoginQueryReceiveAddressesResponseData;
    }

    /**
     * Narrows the inherited getData return type, so no cast is needed. Without a prior setData,
     * and with the hook declining, it returns null.
     */
    @Override
    public MtopLoginQueryReceiveAddressesResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MtopLoginQueryReceiveAddressesResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
