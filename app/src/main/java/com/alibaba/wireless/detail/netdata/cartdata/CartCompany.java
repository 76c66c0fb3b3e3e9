/*
 * Pairs a seller id with a list of CartOffer entries; the list starts empty, not null, and
 * setOfferArray stores the caller's list itself, not a copy.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.ArrayList;
import java.util.List;

public class CartCompany {
    private List<CartOffer> offerArray = new ArrayList<CartOffer>();
    private String sellerId;

    public List<CartOffer> getOfferArray() {
        return offerArray;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setOfferArray(List<CartOffer> offerArray) {
        this.offerArray = offerArray;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

}
