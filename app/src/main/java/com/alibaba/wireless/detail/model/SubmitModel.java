/*
 * Request body pairing a fixed service name with one SKU parameter object, which getParam creates
 * on first access.
 */
package com.alibaba.wireless.detail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitModel implements IMTOPDataObject {

    public String service ="orderMutilViewService";
    public SubmitSkuModel param;

    public SubmitSkuModel getParam() {
        if(param==null){
            param = new SubmitSkuModel();
        }
        return param;
    }


}
