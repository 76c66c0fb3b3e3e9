/*
 * Holds logistics data for an offer: a delivery time-limit text, a freight model and a location
 * string, each with plain accessors.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class OfferLogisticsModel {
    private String deliveryLimit;
    private OfferFareModel offerFareModel;
    private String location;

    /**
     * 时效文案
     */
    public String getDeliveryLimit() {
        return deliveryLimit;
    }

    public void setDeliveryLimit(String deliveryLimit) {
        this.deliveryLimit = deliveryLimit;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        this.offerFareModel = offerFareModel;
    }

    public OfferFareModel getOfferFareModel() {
        return offerFareModel;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    /**
     * The result lists only offerFareModel and location, so deliveryLimit never shows in log
     * output. The fare model appears through its own toString.
     */
    @Override
    public String toString() {
        return "OfferLogisticsModel{"
                +
                "offerFareModel = '" + offerFareModel + '\''
                +
                ",location = '" + location + '\''
                +
                "}";
    }
}
