/*
 * Holds an offer's freight data as a mutable bean marked as an MTOP data object, so response data
 * can fill it through the setters and callers read it back through the getters.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFareCost;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Freight info. hasFare defaults to false when the field is missing, and fareCost may be null.
 */
public class OfferFareModel implements IMTOPDataObject {
    private boolean hasFare;
    /**
     * Nothing assigns fareDesc here, so it stays null until setFareDesc is called.
     */
    private String fareDesc;
    private OfferFareCost fareCost;

    /**
     * The is-prefix follows the JavaBean boolean convention, so bean tools see this property as
     * hasFare.
     */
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
