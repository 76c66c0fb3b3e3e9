/*
 * Holds one current price tier as strings: a start amount, a price and a separate display form of
 * the start amount. Nothing is converted here, so the code that fills and reads it does all
 * parsing.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class CurrentPricesModel {
    private String startAmount;
    private String price;
    private String startAmountStr;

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

    public String getStartAmountStr() {
        return startAmountStr;
    }

    public void setStartAmountStr(String startAmountStr) {
        this.startAmountStr = startAmountStr;
    }
}
