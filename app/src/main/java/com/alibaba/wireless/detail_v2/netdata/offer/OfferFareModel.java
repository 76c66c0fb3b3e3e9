/*
 * Groups a FareCost with a fare description and a hasFare flag that defaults to false.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class OfferFareModel {
    private FareCost fareCost;
    private String fareDesc;
    private boolean hasFare;

    public void setFareCost(FareCost fareCost) {
        this.fareCost = fareCost;
    }

    public FareCost getFareCost() {
        return fareCost;
    }

    public String getFareDesc() {
        return fareDesc;
    }

    public void setFareDesc(String fareDesc) {
        this.fareDesc = fareDesc;
    }

    public void setHasFare(boolean hasFare) {
        this.hasFare = hasFare;
    }

    public boolean isHasFare() {
        return hasFare;
    }

    @Override
    public String toString() {
        // Nests FareCost.toString inside the text and leaves fareDesc out; a null fareCost prints
        // as 'null', giving for example OfferFareModel{fareCost = 'null',hasFare = 'false'}.
        return
                "OfferFareModel{" +
                        "fareCost = '" + fareCost + '\'' +
                        ",hasFare = '" + hasFare + '\'' +
                        "}";
    }
}
