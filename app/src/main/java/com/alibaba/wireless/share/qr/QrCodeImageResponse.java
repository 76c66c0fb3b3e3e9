/*
 * Wraps the result of the QR code request as an mtop BaseOutDo holding a single
 * QrCodeImageResponseData payload, which stays null until setData runs. getData overrides the base
 * getter and returns the narrower payload type. Both accessors can be rerouted through
 * $surgeonFlag.
 */
package com.alibaba.wireless.share.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QrCodeImageResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private QrCodeImageResponseData data;

    public void setData(QrCodeImageResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public QrCodeImageResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QrCodeImageResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
