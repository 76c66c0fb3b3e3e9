/*
 * Holds one offer's freight details: amounts and free-shipping text and flags, a receive date with
 * an address and address code, an origin location with its code, and a numeric total cost. Each
 * getter and setter is guarded the same way. It first asks InstrumentAPI whether $surgeonFlag
 * supports that method's string key. If so, the call goes to surgeon$dispatch with the receiver
 * and any argument, and the field is neither read nor written. Otherwise the field is accessed
 * directly. No accessor validates, copies or converts its value, so nulls pass straight through.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 商品物流信息
 */
public class OfferFreightInfoModel {
    /**
     * Static and transient, so one value is shared by every instance and is skipped by Java
     * serialization; each accessor passes it to InstrumentAPI.support and dereferences it only
     * after that check passes.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * Amounts, dates and codes are kept as String, so this model does no parsing or arithmetic on
     * them; only totalCost is numeric.
     */
    private String freeEndAmount;
    private boolean officialLogistics;
    private String recieveDate;
    private String recieveAddressCode;
    private String postFreeText;
    private String recieveAddress;
    private boolean freeDeliverFee;
    private String location;
    private String locationCode;
    private double totalCost;

    // region Field accessors

    public void setFreeEndAmount(String freeEndAmount) {
        // The string key names this method in both the support check and the dispatch call; in
        // this class keys "1" to "20" are each used by exactly one accessor, so a new accessor
        // needs an unused key.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, freeEndAmount});
            // Returning here means the dispatched call takes the place of the assignment; on this
            // path the field below is not written.
            return;
        }
        this.freeEndAmount = freeEndAmount;
    }

    public String getFreeEndAmount() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return freeEndAmount;
    }

    public void setOfficialLogistics(boolean officialLogistics) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The primitive argument is autoboxed to Boolean so it fits the Object[] passed to the
            // dispatcher.
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, officialLogistics});
            return;
        }
        this.officialLogistics = officialLogistics;
    }

    public boolean getOfficialLogistics() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The dispatched result is cast to Boolean and then unboxed, so a null result throws
            // NullPointerException and a non-Boolean one throws ClassCastException.
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return officialLogistics;
    }

    public void setRecieveDate(String recieveDate) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, recieveDate});
            return;
        }
        this.recieveDate = recieveDate;
    }

    public String getRecieveDate() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return recieveDate;
    }

    public void setRecieveAddressCode(String recieveAddressCode) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, recieveAddressCode});
            return;
        }
        this.recieveAddressCode = recieveAddressCode;
    }

    public String getRecieveAddressCode() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return recieveAddressCode;
    }

    public void setPostFreeText(String postFreeText) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, postFreeText});
            return;
        }
        this.postFreeText = postFreeText;
    }

    public String getPostFreeText() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return postFreeText;
    }

    public void setRecieveAddress(String recieveAddress) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, recieveAddress});
            return;
        }
        this.recieveAddress = recieveAddress;
    }

    public String getRecieveAddress() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return recieveAddress;
    }

    public void setFreeDeliverFee(boolean freeDeliverFee) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, freeDeliverFee});
            return;
        }
        this.freeDeliverFee = freeDeliverFee;
    }

    /**
     * Same unboxing rule as getOfficialLogistics: the dispatcher must return a non-null Boolean.
     */
    public boolean getFreeDeliverFee() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return freeDeliverFee;
    }

    public void setLocation(String location) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, location});
            return;
        }
        this.location = location;
    }

    public String getLocation() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return location;
    }

    public void setLocationCode(String locationCode) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, locationCode});
            return;
        }
        this.locationCode = locationCode;
    }

    public String getLocationCode() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return locationCode;
    }

    public void setTotalCost(double totalCost) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            // totalCost is boxed to Double inside the argument array.
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, totalCost});
            return;
        }
        this.totalCost = totalCost;
    }

    public double getTotalCost() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            // The cast needs an actual Double; a boxed Integer or Float from the dispatcher would
            // fail with ClassCastException rather than widen, and null would fail on unboxing.
            return (Double) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return totalCost;
    }
    // endregion
}
