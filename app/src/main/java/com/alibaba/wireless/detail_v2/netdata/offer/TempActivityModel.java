/*
 * Groups the activity data for one offer: three nested activity objects plus a reminder text and
 * two URL strings, each reachable through a getter and setter pair. It implements IMTOPDataObject,
 * and the class itself declares no behaviour beyond field access.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TempActivityModel implements IMTOPDataObject {

    /**
     * The activity fields stay null until set, and no getter supplies a default, so callers
     * reading them must check for null.
     */
    private JzActivity jzActivity;
    private ConsignActivity consignActivity;
    private BestOfferActivity bestOfferActivity;
    private String tradeRemindText;
    /**
     * The hall URL and the list URL are kept as separate strings, and nothing here checks their
     * format.
     */
    private String continuousBuyHallUrl;
    private String continuousBuyListUrl;

    public JzActivity getJzActivity() {
        return jzActivity;
    }

    public void setJzActivity(JzActivity jzActivity) {
        this.jzActivity = jzActivity;
    }

    public ConsignActivity getConsignActivity() {
        return consignActivity;
    }

    public void setConsignActivity(ConsignActivity consignActivity) {
        this.consignActivity = consignActivity;
    }

    public BestOfferActivity getBestOfferActivity() {
        return bestOfferActivity;
    }

    public void setBestOfferActivity(BestOfferActivity bestOfferActivity) {
        this.bestOfferActivity = bestOfferActivity;
    }

    public String getTradeRemindText() {
        return tradeRemindText;
    }

    public void setTradeRemindText(String tradeRemindText) {
        this.tradeRemindText = tradeRemindText;
    }

    public String getContinuousBuyHallUrl() {
        return continuousBuyHallUrl;
    }

    public void setContinuousBuyHallUrl(String continuousBuyHallUrl) {
        this.continuousBuyHallUrl = continuousBuyHallUrl;
    }

    public String getContinuousBuyListUrl() {
        return continuousBuyListUrl;
    }

    public void setContinuousBuyListUrl(String continuousBuyListUrl) {
        this.continuousBuyListUrl = continuousBuyListUrl;
    }
}
