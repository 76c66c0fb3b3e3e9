/*
 * Carries a buyer order card's fields as public strings. getType identifies it with code 6 unless
 * the static ISurgeon hook takes key 1 and supplies the value; the sibling card models return 1,
 * 2, 3 and 7.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BuyerOrderNativeCardModel implements ICardModel {
    private static transient ISurgeon $surgeonFlag;
    public String carriage;
    public String coverImg;
    public String deliveryAddress;
    public String id;
    public String offerTypeCount;
    public String orderName;
    public String orderStatus;
    public String productCount;
    public String skuInfo;
    public String sumPayment;

    @Override
    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return 6;
    }
}
