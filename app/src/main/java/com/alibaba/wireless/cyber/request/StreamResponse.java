/*
 * Wraps a StreamData as the data of a BaseOutDo response. It uses the same dispatch-or-field
 * pattern as StreamData: each accessor checks $surgeonFlag for its key before touching the field.
 */
package com.alibaba.wireless.cyber.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class StreamResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private StreamData data;

    public void setData(StreamData streamData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, streamData});
        } else {
            this.data = streamData;
        }
    }

    /**
     * Overrides BaseOutDo's getData to return the stored StreamData, which is null until setData
     * has run.
     */
    @Override
    public StreamData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (StreamData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
