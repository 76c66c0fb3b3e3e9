/*
 * Typed response for the page protocol, narrowing the base getData so that it returns a
 * ShopCartPageProtocol.
 */
package com.alibaba.wireless.orderlistV2.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.PageProtocolResponse;

public class ShopCartPageProtocolResponseData extends PageProtocolResponse {
    private static transient ISurgeon $surgeonFlag;
    /**
     * getData returns this field rather than any base value; it stays null until setData is
     * called.
     */
    private ShopCartPageProtocol data;

    @Override // com.alibaba.wireless.cyber.model.PageProtocolResponse
    public ShopCartPageProtocol getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ShopCartPageProtocol) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.data;
    }

    public void setData(ShopCartPageProtocol shopCartPageProtocol) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, shopCartPageProtocol});
            return;
        }
        this.data = shopCartPageProtocol;
    }
}
