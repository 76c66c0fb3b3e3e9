package com.alibaba.wireless.share.micro.share.marketing.model;

import com.alibaba.wireless.share.micro.share.util.PriceUtil;

import java.io.Serializable;

public class SKUTabInfo implements Serializable {

    private String key; //428093:253291157
    private String price; // 经 PriceUtil 格式化的价格

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The stored value is whatever PriceUtil.format returns for this argument, so a later getPrice
     * may not equal the string passed in.
     */
    public void setPrice(String price) {
        this.price = PriceUtil.format(price);
    }

    /**
     * Prints the price in its stored, already formatted form.
     */
    @Override
    public String toString() {
        return "SKUTabInfo{" +
                "key='" + key + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
