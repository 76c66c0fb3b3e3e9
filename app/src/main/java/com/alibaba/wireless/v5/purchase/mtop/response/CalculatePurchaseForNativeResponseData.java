/*
 * Payload of the calculate response: a calculation result plus an HTTP status that counts as
 * success only when it is exactly 200.
 */
package com.alibaba.wireless.v5.purchase.mtop.response;

import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForNativeResponseData implements IMTOPDataObject {

    public int httpStatusCode;

    public PCalculateResult model;

    public boolean isSuccess() {
        return httpStatusCode == 200;
    }
}
