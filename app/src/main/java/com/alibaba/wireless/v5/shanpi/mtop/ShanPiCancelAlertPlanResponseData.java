/*
 * Payload of the remove-alert reply, holding only one result string.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiCancelAlertPlanResponseData implements IMTOPDataObject {
    public String result;

    public ShanPiCancelAlertPlanResponseData() {
    }
}
