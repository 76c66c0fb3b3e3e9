/*
 * Order submission body with a fixed service name; getParam creates the item holder on its first
 * call, so it never returns null.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitModel implements IMTOPDataObject {
    public String service = "orderMutilViewService";
    public SubmitSkuModel param;

    public SubmitSkuModel getParam(){
        if(param == null) param = new SubmitSkuModel();
        return param;
    }
}
