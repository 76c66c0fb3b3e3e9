/*
 * Mutable holder for two int values, integer and decimals, marked as an mtop data object and
 * accessed only through plain getters and setters.
 */
package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceSegment implements IMTOPDataObject {
    /**
     * Both fields stay 0 until set, and the setters store any int unchanged, with no range check.
     */
    private int decimals;

    private int integer;

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public int getInteger() {
        return integer;
    }

    public void setInteger(int integer) {
        this.integer = integer;
    }

}
