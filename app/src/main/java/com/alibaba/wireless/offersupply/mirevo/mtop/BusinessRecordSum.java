/*
 * Holds two integer totals from an MTOP response, a forward count and a trade count, through plain
 * accessors; both default to zero.
 */
package com.alibaba.wireless.offersupply.mirevo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BusinessRecordSum implements IMTOPDataObject{

    private int forwardCount;

    private int tradeCount;

    public int getForwardCount() {
        return forwardCount;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }
}
