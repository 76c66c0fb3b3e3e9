/*
 * Freight details of an offer: whether a fare template is configured, a text description and the
 * listed fare as an OfferFareCost. No code here ties hasFare to the other two fields, so each is
 * set and read independently.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFareModel implements IMTOPDataObject {
    private boolean hasFare;//是否配置运费模版，true：配置运费模版；
    private String fareDesc;//运费描述
    private OfferFareCost fareCost;//商品标价运费

    public boolean isHasFare() {
        return hasFare;
    }

    public void setHasFare(boolean hasFare) {
        this.hasFare = hasFare;
    }

    public String getFareDesc() {
        return fareDesc;
    }

    public void setFareDesc(String fareDesc) {
        this.fareDesc = fareDesc;
    }

    public OfferFareCost getFareCost() {
        return fareCost;
    }

    public void setFareCost(OfferFareCost fareCost) {
        this.fareCost = fareCost;
    }
}
