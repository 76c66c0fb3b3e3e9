/*
 * Models one price entry: a price string with a numeric view, and a start amount with raw, floored
 * and display-string views. getDoublePrice parses price on each call, and getStartAmount floors
 * non-positive amounts to 1, while getOriginalStartAmount returns the stored value unchanged.
 * Every accessor first offers its call to $surgeonFlag by key and runs its own body only when the
 * hook declines. Keys 1 to 8 are not assigned in declaration order.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.price;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;

    public double getDoublePrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Double) surgeon.surgeon$dispatch("1", new Object[]{this})).doubleValue();
        }
        // Starts at 0.0 so a failed parse also yields 0.0.
        double begin = 0.0d;
        // A null or empty price returns 0.0 without attempting a parse.
        if (TextUtils.isEmpty(this.price)) {
            return 0.0d;
        }
        try {
            // For example, "12.50" yields 12.5. For "abc", the exception is caught, the stack
            // trace is printed, and 0.0 is returned.
            begin = Double.valueOf(this.price).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return begin;
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "2") ? surgeon.surgeon$dispatch("2", new Object[]{this}) : this.price);
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public int getStartAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // Never returns less than 1: a stored 0 or -3 yields 1, and 10 yields 10.
        return this.startAmount > 0 ? this.startAmount : 1;
    }

    public int getOriginalStartAmount() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the field as stored, including 0 or negative values that getStartAmount would
        // turn into 1.
        return InstrumentAPI.support(surgeon, "6") ? ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue() : this.startAmount;
    }

    public void setStartAmount(int startAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(startAmount)});
        } else {
            this.startAmount = startAmount;
        }
    }

    public void setStartAmountStr(String startAmountStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, startAmountStr});
        } else {
            // Stored independently of startAmount; nothing keeps the two consistent.
            this.startAmountStr = startAmountStr;
        }
    }

    public String getStartAmountStr() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "7") ? surgeon.surgeon$dispatch("7", new Object[]{this}) : this.startAmountStr);
    }

    private String price;
    private int startAmount;
    private String startAmountStr;
}
