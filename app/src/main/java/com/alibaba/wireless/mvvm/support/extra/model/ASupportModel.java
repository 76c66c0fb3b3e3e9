/*
 * Holds one Data value behind getData and setData. Each accessor first hands the call to the
 * static ISurgeon when InstrumentAPI.support accepts its key, passing the receiver and any
 * argument, and otherwise reads or writes the field.
 */
package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ASupportModel<Data> {

    private static transient ISurgeon $surgeonFlag;

    private Data mData;

    public Data getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Data) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return mData;
    }

    public void setData(Data data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        mData = data;
    }

}
