/*
 * Abstract mtop output type holding one data value of type T. getData and getResult both return
 * that same field unless the instrumentation hook answers, so subclasses only need to set data.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseResponse<T> extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag = null;
    protected T data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public T getData() {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            return (T) ($surgeonFlag.surgeon$dispatch("1", new Object[]{this}));
        }
        return this.data;
    }

    public T getResult() {
        if (InstrumentAPI.support(($surgeonFlag), "2")) {
            return (T) ($surgeonFlag.surgeon$dispatch("2", new Object[]{this}));
        }
        return this.data;
    }
}
