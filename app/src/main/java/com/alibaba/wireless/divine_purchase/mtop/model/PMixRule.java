/*
 * Threshold pair for a mixed batch: isMatch is true when the quantity reaches a positive mixNumber
 * or the amount reaches a positive mixAmount.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PMixRule implements IMTOPDataObject {

    public long mixNumber;

    public long mixAmount;

    public PMixRule() {
        // Starting mixAmount at Long.MAX_VALUE means an unset amount never matches, and
        // mixNumber's default of 0 switches the quantity test off.
        this.mixAmount = Long.MAX_VALUE;
    }

    public boolean isMatch(long quantity, long amount) {

        if ((quantity >= mixNumber && mixNumber > 0) || (amount >= mixAmount && mixAmount > 0)) {
            return true;
        } else {
            return false;
        }
    }
}
