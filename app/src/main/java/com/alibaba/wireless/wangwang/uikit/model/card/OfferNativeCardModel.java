/*
 * Carries an offer card's image, title, price, sales count and VIP price as plain public fields.
 * getType answers 2 unless the ISurgeon hook handles key 1 and returns its own value.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OfferNativeCardModel implements ICardModel {
    private static transient ISurgeon $surgeonFlag;
    public boolean hasVipPrice;
    public String imgUrl;
    public String offerId;
    public String offerTag;
    public String offerTtitle;
    public String price;
    public String saleCount;
    public String vipPrice;

    @Override
    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return 2;
    }
}
