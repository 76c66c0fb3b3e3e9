/*
 * Holds the same order fields as the buyer order card, minus the product count. getType returns 3
 * rather than 6, so a caller can tell the two apart, and the ISurgeon hook may replace that value
 * via key 1.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UrgePayOrderModel implements ICardModel {
    private static transient ISurgeon $surgeonFlag;
    public String carriage;
    public String coverImg;
    public String deliveryAddress;
    public String id;
    public String offerTypeCount;
    public String orderName;
    public String orderStatus;
    public String skuInfo;
    public String sumPayment;

    @Override
    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return 3;
    }
}
