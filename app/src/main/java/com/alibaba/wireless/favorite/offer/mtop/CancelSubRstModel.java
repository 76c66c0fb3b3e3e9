/*
 * Carries the cancel-subscription outcome as one boolean; getResult and setResult use the field
 * unless InstrumentAPI routes the call to the surgeon hook.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 取消订阅返回数据类代码
 *
 */
public class CancelSubRstModel implements IMTOPDataObject {

    private transient static ISurgeon $surgeonFlag;

    public boolean result;

    public boolean getResult() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The hook's result is cast and unboxed to boolean, so it must be a non-null Boolean
            // or this line throws NullPointerException.
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return result;
        }
    }

    public void setResult(boolean result) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, result});
        } else {
            this.result = result;
        }
    }
}
