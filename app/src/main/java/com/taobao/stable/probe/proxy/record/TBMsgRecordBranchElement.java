/*
 * Branch record element: start, procedure and end each store one ElementCombinedType through
 * combinedType and return this typed as the subclass, so they chain without casts, while base
 * setters return the base type.
 */
package com.taobao.stable.probe.proxy.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

@Keep
public class TBMsgRecordBranchElement extends TBMsgRecordElement{

    public TBMsgRecordBranchElement start(){
        combinedType(ElementCombinedType.Start);
        return this;
    }

    public TBMsgRecordBranchElement procedure(){
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    public TBMsgRecordBranchElement end(){
        combinedType(ElementCombinedType.End);
        return this;
    }

    @Override
    public void recordElement() {
    }
}
