/*
 * Wraps an ActiveRecData payload as a BaseOutDo response, with a getter and setter for that one
 * field.
 */
package com.alibaba.wireless.guess.activeRec.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ActiveRecResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private ActiveRecData data;

    @Override
    public ActiveRecData getData() {
        // If the static ISurgeon hook reports support for id "1", the hook computes the result and
        // the field is not read; otherwise the stored data is returned, which is null until
        // setData runs.
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ActiveRecData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(ActiveRecData data) {
        final ISurgeon iSurgeon = $surgeonFlag;
        // With a supporting hook for id "2", the hook receives the new value and the field stays
        // unchanged.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
