/*
 * Holds the edit-info MTOP result for one offer: its ids, the user's plan count, a same-offer
 * count, an expected price and two untyped fields. The primitive fields read 0 or 0.0 when absent,
 * while the strings and Object fields stay null.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryEditInfoResult implements IMTOPDataObject {

    /**
     * Typed as Object, so callers must check the runtime type before casting it.
     */
    private Object sameOffers;

    private int userPlanNum;

    private int sameOfferNum;

    /**
     * Also untyped, unlike userExpPrice, which is a double; check the runtime type before use.
     */
    private Object price;

    private String offerId;

    /**
     * The int id and the string offerId and userId are separate fields with no link enforced
     * between them.
     */
    private int id;

    private String userId;

    private double userExpPrice;


    public int getId() {
        return id;
    }

    public String getOfferId() {
        return offerId;
    }

    public Object getPrice() {
        return price;
    }

    public int getSameOfferNum() {
        return sameOfferNum;
    }

    public Object getSameOffers() {
        return sameOffers;
    }

    public double getUserExpPrice() {
        return userExpPrice;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserPlanNum() {
        return userPlanNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public void setSameOfferNum(int sameOfferNum) {
        this.sameOfferNum = sameOfferNum;
    }

    public void setSameOffers(Object sameOffers) {
        this.sameOffers = sameOffers;
    }

    public void setUserExpPrice(double userExpPrice) {
        this.userExpPrice = userExpPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPlanNum(int userPlanNum) {
        this.userPlanNum = userPlanNum;
    }
}
