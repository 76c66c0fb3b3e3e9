/*
 * Wraps a BaseOutDo reply in a TransferToTaobaoResponseData field. getData narrows the base return
 * type and returns null before setData is called, and, like setData, it hands off to $surgeonFlag
 * whenever InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class TransferToTaobaoResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private TransferToTaobaoResponseData data;

    public void setData(TransferToTaobaoResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public TransferToTaobaoResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TransferToTaobaoResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

}
