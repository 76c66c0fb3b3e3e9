/*
 * Holds two deadline strings of a pre-sale offer behind getters and setters, as an MTOP data
 * object. Each accessor first checks its own key, "1" to "4", with InstrumentAPI.support against
 * the static $surgeonFlag. When that key is supported, the call goes to surgeon$dispatch and the
 * field is neither read nor written.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreSaleModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String payDeadLine;
    private String sendDeadLine;

    public String getPayDeadLine() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "1";
        if (InstrumentAPI.support(iSurgeon, key)) {
            // A supported getter returns whatever surgeon$dispatch yields, cast to String, in
            // place of the stored field.
            return (String) iSurgeon.surgeon$dispatch(key, new Object[]{this});
        }
        return this.payDeadLine;
    }

    public void setPayDeadLine(String payDeadLine) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "2";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, payDeadLine});
            return;
        }
        this.payDeadLine = payDeadLine;
    }

    public String getSendDeadLine() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "3";
        if (InstrumentAPI.support(iSurgeon, key)) {
            return (String) iSurgeon.surgeon$dispatch(key, new Object[]{this});
        }
        return this.sendDeadLine;
    }

    public void setSendDeadLine(String sendDeadLine) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "4";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, sendDeadLine});
            return;
        }
        this.sendDeadLine = sendDeadLine;
    }
}
