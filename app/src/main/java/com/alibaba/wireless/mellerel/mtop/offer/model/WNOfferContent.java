/*
 * Holds the content part of an offer response: the list of offer modules, the app-data block, a
 * total count and three boolean flags about picture, price and login state. Callers reach it
 * through WNOfferRes.getData(), cast to WNOfferResult, and then getContent(). As in the other
 * models, each accessor checks InstrumentAPI.support for its own key on the static $surgeonFlag.
 * When the key is supported, a getter returns the result of surgeon$dispatch in place of the
 * field, and a setter skips its assignment.
 */
package com.alibaba.wireless.mellerel.mtop.offer.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferContent implements IMTOPDataObject {

    /**
     * Null until setOfferModuleList is called; the getter returns this same list reference, so
     * changes a caller makes to it change the stored list.
     */
    private List<WNOfferData> offerModuleList;

    private WNOfferAppData appdata;

    /**
     * Defaults to 0 when never set; nothing in this class ties it to the size of offerModuleList.
     */
    private int totalCount;

    private boolean isPicAuth;

    private boolean isPriceAuth;

    private boolean selfLogin;

    /**
     * The cast checks only that the dispatched value is a List; its element type is not checked at
     * run time, so a wrong element type fails later, where an element is used as WNOfferData.
     */
    public List<WNOfferData> getOfferModuleList() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (List<WNOfferData>) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return offerModuleList;
    }

    public WNOfferAppData getAppdata() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (WNOfferAppData) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return appdata;
    }

    /**
     * The cast to int unboxes the dispatched value, so a null result from the dispatcher throws
     * NullPointerException instead of returning 0.
     */
    public int getTotalCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return totalCount;
    }

    public boolean isPicAuth() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return isPicAuth;
    }

    public boolean isSelfLogin() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return selfLogin;
    }

    public boolean isPriceAuth() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return isPriceAuth;
    }

    public void setAppdata(WNOfferAppData appdata) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, appdata});
            return;
        }
        this.appdata = appdata;
    }

    public void setOfferModuleList(List<WNOfferData> offerModuleList) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, offerModuleList});
            return;
        }
        this.offerModuleList = offerModuleList;
    }

    public void setPicAuth(boolean picAuth) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, picAuth});
            return;
        }
        isPicAuth = picAuth;
    }

    public void setPriceAuth(boolean priceAuth) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, priceAuth});
            return;
        }
        isPriceAuth = priceAuth;
    }

    public void setSelfLogin(boolean selfLogin) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, selfLogin});
            return;
        }
        this.selfLogin = selfLogin;
    }

    public void setTotalCount(int totalCount) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, totalCount});
            return;
        }
        this.totalCount = totalCount;
    }
    private static transient ISurgeon $surgeonFlag;
}
