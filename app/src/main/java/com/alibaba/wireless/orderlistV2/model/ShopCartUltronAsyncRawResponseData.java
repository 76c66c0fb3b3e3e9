/*
 * Response wrapper whose data field is declared as ShopCartUltronAsyncResponseData, so the async
 * payload is held already typed. getData returns that field unless the surgeon hook handles key
 * "1".
 */
package com.alibaba.wireless.orderlistV2.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class ShopCartUltronAsyncRawResponseData extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    public ShopCartUltronAsyncResponseData data;

    public ShopCartUltronAsyncResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ShopCartUltronAsyncResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
