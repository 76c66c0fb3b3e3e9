/*
 * One price point in a sales series, pairing a price with a trade count on a date.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaleInfoModel implements IMTOPDataObject{
    private double price;
    private int tradeNum;
    /**
     * The date is kept as the raw string received and is never parsed here.
     */
    private String date;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(int tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
