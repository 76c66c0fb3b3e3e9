/*
 * Holds the single string result of an MTOP response, set through its setter and read back
 * unchanged.
 */
package com.alibaba.wireless.favorite.coupon.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AcceptBenefitResponseData implements IMTOPDataObject {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
