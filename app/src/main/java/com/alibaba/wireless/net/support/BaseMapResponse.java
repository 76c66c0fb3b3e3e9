/*
 * Abstract mtop output type that holds a string-keyed map of values. getData returns the whole
 * map, and getResult picks out only its "result" entry.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseMapResponse<T> extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag = null;
    protected Map<String, T> data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public Map<String, T> getData() {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            return (Map<String, T>) ($surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
        }
        return this.data;
    }

    public T getResult() {
        if (InstrumentAPI.support(($surgeonFlag), "2")) {
            return (T) ($surgeonFlag.surgeon$dispatch("2", new Object[]{this}));
        }
        // Returns null when the "result" key is absent, and throws NullPointerException when data
        // itself was never set.
        return this.data.get("result");
    }
}
