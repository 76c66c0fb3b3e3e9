/*
 * Holds one original price tier as two strings, a start amount and a price, with no parsing or
 * checks.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class OriginalPricesModel {
    private String startAmount;
    private String price;

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
