/*
 * Payload of the calculation response, holding the calculated model and the HTTP status code;
 * isSuccess is true only when the status is exactly 200.
 */
package com.alibaba.wireless.divine_purchase.mtop.response;

import com.alibaba.wireless.divine_purchase.mtop.model.calculate.PCalculateResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForNativeResponseData implements IMTOPDataObject {
    public PCalculateResult model;
    public int httpStatusCode;

    public boolean isSuccess(){
        return httpStatusCode == 200;
    }
}
