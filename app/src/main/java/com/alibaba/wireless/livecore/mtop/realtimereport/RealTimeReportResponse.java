/*
 * Wraps a RealTimeReportResponseData as the data of a response, with getData overriding
 * BaseOutDo's accessor to return the typed object. Here setData uses hook key "1" and getData key
 * "2", the reverse of the detail response, so hook keys belong to each class; a supported key
 * sends the call to the hook.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class RealTimeReportResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private RealTimeReportResponseData data;

    public void setData(RealTimeReportResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public RealTimeReportResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RealTimeReportResponseData) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return data;
    }
}
