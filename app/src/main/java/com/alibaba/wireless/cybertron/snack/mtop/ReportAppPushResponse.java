/*
 * Response body for an mtop call whose payload is a ReportAppPushData held in one field, with a
 * plain getter and setter.
 */
package com.alibaba.wireless.cybertron.snack.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReportAppPushResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private ReportAppPushData data;

    public void setData(ReportAppPushData data) {
        // When a runtime patch is registered for key "2", the call goes to it and the field is
        // left unchanged.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public ReportAppPushData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ReportAppPushData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
