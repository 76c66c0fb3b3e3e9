/*
 * Wraps one OrderFloatIMTOPData in a data field as an MTOP data object, linking OrderFloatResponse
 * to the hint payload. Both accessors hand off to surgeon$dispatch when InstrumentAPI.support
 * reports their key, and otherwise read or write the field.
 */
package com.alibaba.wireless.orderlist.page.compare;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderAIFloattData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private OrderFloatIMTOPData data;

    public OrderFloatIMTOPData getData() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (OrderFloatIMTOPData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }

    public void setData(OrderFloatIMTOPData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
