/*
 * Holds an offer's id, price, title, sale count and favourite flag as a serializable bean. Every
 * getter and setter first asks InstrumentAPI.support whether the shared static $surgeonFlag
 * handles its own string key, "1" through "10"; if so, the call is forwarded to surgeon$dispatch
 * with this instance and any argument, and the field is neither read nor written.
 */
package com.alibaba.wireless.photopicker.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class PhotoPreviewOfferInfoModel implements Serializable {

    private String offerId;
    private String price;
    private String title;
    /**
     * Price and sale count are stored as plain strings, so no parsing or range checking happens
     * here.
     */
    private String saleCount;
    private boolean isFav;

    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatched result is cast to String, so a non-String return throws
            // ClassCastException.
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerId});
            // Returning here stops the forwarded setter from also assigning the field.
            return;
        }
        this.offerId = offerId;
    }

    public String getPrice() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return price;
    }

    public void setPrice(String price) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getSaleCount() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, saleCount});
            return;
        }
        this.saleCount = saleCount;
    }

    public boolean isFav() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The result is unboxed, so a null return from dispatch would throw
            // NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return isFav;
    }

    public void setFav(boolean fav) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // The flag is boxed because dispatch takes an Object array.
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(fav)});
            return;
        }
        isFav = fav;
    }

    /**
     * Being static, one value serves all instances and is not serialized with them.
     */
    private static transient ISurgeon $surgeonFlag;
}
