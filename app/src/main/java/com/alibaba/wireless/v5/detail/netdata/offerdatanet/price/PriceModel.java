/*
 * Holds one price tier as a price string and a start amount; the getters turn both into usable
 * numbers.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.price;

import android.text.TextUtils;

import com.pnf.dex2jar4;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceModel implements Serializable, IMTOPDataObject {

    /**
     * 单位产品单价
     */
    private String price;

    /**
     * 起批数量，小于等于0时按1处理
     */
    private int startAmount;

    public double getDoublePrice(){
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        double doublePrice;
        // A null or empty price gives 0 without parsing, while "12.5" gives 12.5.
        if (TextUtils.isEmpty(price)) {
            doublePrice = 0;
        } else {
            try {
                doublePrice = Double.valueOf(price);
            }catch (NumberFormatException e){
                doublePrice = 0;
                e.printStackTrace();
            }
        }
        return doublePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStartAmount() {
        // A stored 0 or -3 both read as 1, while 5 stays 5.
        if (startAmount <= 0) {
            return 1;
        }
        return startAmount;
    }

    public void setStartAmount(int startAmount) {
        this.startAmount = startAmount;
    }

}
