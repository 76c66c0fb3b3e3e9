/*
 * MTOP response envelope whose payload is a DealListData, reached through the getData override of
 * BaseOutDo.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class DealListDataResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * @iteminfo.isArray false
     * @iteminfo.type DealListData
     */
    public DealListData data;

    public void setData(DealListData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * Returns the dispatched value when key "1" is supported, else the public data field. That
     * field stays null until something assigns it, so callers should check for null before calling
     * isSuccess on the result.
     */
    @Override
    public DealListData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DealListData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
