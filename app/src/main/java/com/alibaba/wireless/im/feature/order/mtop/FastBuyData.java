/*
 * Carries the raw model string of a quick-buy lookup, which QuickOrderView parses as JSON.
 */
package com.alibaba.wireless.im.feature.order.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastBuyData implements IMTOPDataObject {
    String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
