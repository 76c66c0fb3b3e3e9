/*
 * MTOP response envelope whose payload is a BuyerOrderData list of id entries, returned by the
 * getData override of BaseOutDo.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerOrderResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public BuyerOrderData data;

    /**
     * Stores the payload unless key "2" is supported for $surgeonFlag; in that case the value goes
     * only to surgeon$dispatch and the field keeps its old content.
     */
    public void setData(BuyerOrderData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public BuyerOrderData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (BuyerOrderData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
