/*
 * Wraps an MTOP response whose data field holds the TimeShiftOfferData payload; getData and
 * setData read and write that field directly unless the surgeon handler supports key 2 or key 1.
 */
package com.alibaba.wireless.livecore.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class TimeShiftOfferResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private TimeShiftOfferData data;

    @Override
    public TimeShiftOfferData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (TimeShiftOfferData) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.data;
    }

    public void setData(TimeShiftOfferData timeShiftOfferData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, timeShiftOfferData});
        } else {
            this.data = timeShiftOfferData;
        }
    }
}
