/*
 * Holds a minimum and maximum amount as strings and reports a missing one as --.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.reserve;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReserveScaleModel implements IMTOPDataObject {

    private String minAmount;
    private String maxAmount;

    /**
     * Reads the fields, not the getters, because the getters never return empty; the result is
     * true only when both values are null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(minAmount) && TextUtils.isEmpty(maxAmount);
    }

    public String getMinAmount() {
        // With minAmount null and maxAmount 100, this returns --, getMaxAmount returns 100, and
        // isEmpty is false.
        return TextUtils.isEmpty(minAmount) ? "--" : minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return TextUtils.isEmpty(maxAmount) ? "--" : maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }
}
