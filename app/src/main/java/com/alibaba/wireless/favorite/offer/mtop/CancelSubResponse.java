/*
 * Implements IMTOPDataObject and wraps a single CancelSubRstModel; getData and setData read and
 * write it unless InstrumentAPI routes the call to the surgeon hook. CancelSubResponseData exposes
 * an instance of this class through its own getData.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * des: 取消订阅返回数据类
 */
public class CancelSubResponse implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;

    /**
     * Public as well as reachable through the accessors, so direct field access skips the hook
     * check.
     */
    public CancelSubRstModel rstModel;

    public CancelSubRstModel getData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (CancelSubRstModel) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            return rstModel;
        }
    }

    public void setData(CancelSubRstModel rstModel) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, rstModel});
        } else {
            this.rstModel = rstModel;
        }
    }
}
