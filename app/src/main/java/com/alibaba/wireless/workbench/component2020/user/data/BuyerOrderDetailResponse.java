/*
 * MTOP response envelope whose typed payload is a BuyerOrderDetailData, exposed through the
 * getData override of BaseOutDo and settable through setData.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerOrderDetailResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public BuyerOrderDetailData data;

    public void setData(BuyerOrderDetailData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * When InstrumentAPI supports key "1" for $surgeonFlag, the result comes from surgeon$dispatch
     * cast to BuyerOrderDetailData; otherwise the public data field is returned as is, possibly
     * null.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public BuyerOrderDetailData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (BuyerOrderDetailData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
