/*
 * Types the reply of an MTOP call as a BaseOutDo whose payload is a QrCodeImageResponseData;
 * getData narrows BaseOutDo's return type through a covariant override, and both accessors defer
 * to the shared $surgeonFlag dispatcher when it supports their id.
 */
package com.alibaba.wireless.detail_ng.utils.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QrCodeImageResponse extends BaseOutDo {
    private QrCodeImageResponseData data;

    public void setData(QrCodeImageResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public QrCodeImageResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (QrCodeImageResponseData)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
    private static transient ISurgeon $surgeonFlag;
}
