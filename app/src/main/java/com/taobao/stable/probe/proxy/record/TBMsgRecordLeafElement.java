/*
 * Leaf record element: start, procedure and end each store one ElementCombinedType through
 * combinedType and return this typed as the subclass, so they chain without casts, while base
 * setters return the base type.
 */
package com.taobao.stable.probe.proxy.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

@Keep
public class TBMsgRecordLeafElement extends TBMsgRecordElement{

    public TBMsgRecordLeafElement start(){
        combinedType(ElementCombinedType.Start);
        return this;
    }

    public TBMsgRecordLeafElement procedure(){
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    public TBMsgRecordLeafElement end(){
        combinedType(ElementCombinedType.End);
        return this;
    }

    @Override
    public void recordElement() {
    }
}
