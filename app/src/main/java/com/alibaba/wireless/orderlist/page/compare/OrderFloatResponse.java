/*
 * Response type extending BaseOutDo whose getData override narrows the result to
 * OrderAIFloattData, so callers reach the hint through getData().getData(). Both accessors route
 * through surgeon$dispatch when InstrumentAPI.support reports their key.
 */
package com.alibaba.wireless.orderlist.page.compare;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderFloatResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private OrderAIFloattData data;

    @Override
    public OrderAIFloattData getData() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (OrderAIFloattData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }

    public void setData(OrderAIFloattData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
