/*
 * Wraps one boolean result from an MTOP response; the field is public and reads false until it is
 * set.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncreaseNumRstModel implements IMTOPDataObject {

    public boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
