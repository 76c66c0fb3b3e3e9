/*
 * Holds a cart type and a list of CartCompany groups; CartDataBuilder.build sets the list to one
 * seller with one offer and leaves the type null.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.ArrayList;
import java.util.List;

public class CartsData {
    private String cartType;
    private List<CartCompany> dataJson = new ArrayList<CartCompany>();

    public String getCartType() {
        return cartType;
    }

    public List<CartCompany> getDataJson() {
        return dataJson;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public void setDataJson(List<CartCompany> dataJson) {
        this.dataJson = dataJson;
    }

}
