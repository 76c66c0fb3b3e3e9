/*
 * Records a sale entry as an IMTOPDataObject: a date string, a double price and an int trade
 * count, exposed through six accessors. Each accessor checks InstrumentAPI.support for its id, "1"
 * to "6", against $surgeonFlag, and if the id is supported it routes the call through
 * surgeon$dispatch. Primitive arguments and results are boxed on the way in and unboxed on the way
 * out.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaleInfoModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String date;
    private double price;
    /**
     * Defaults to 0 until setTradeNum is called.
     */
    private int tradeNum;

    public double getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Cast and then unboxed, so a null dispatch result throws NullPointerException.
            return (Double) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.price;
    }

    public void setPrice(double price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public int getTradeNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The result must be an Integer; a Long, even one holding 5, throws
            // ClassCastException.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.tradeNum;
    }

    public void setTradeNum(int tradeNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tradeNum});
            return;
        }
        this.tradeNum = tradeNum;
    }

    public String getDate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.date;
    }

    public void setDate(String date) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, date});
            return;
        }
        this.date = date;
    }
}
