/*
 * Wraps a submit request: service names the target service, and param holds the SKU list, which
 * getParam creates on first access.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitModel implements IMTOPDataObject {

    private transient static ISurgeon surgeonFlag;
    public String service = "orderMutilViewService";
    public SubmitSkuModel param;

    public SubmitSkuModel getParam(){
        if(InstrumentAPI.support(surgeonFlag,"1")){
            return (SubmitSkuModel) surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }else {
            // Because of the lazy creation, repeated getParam calls return the same
            // SubmitSkuModel, so items added through it accumulate. Reading the param field
            // directly before any getParam call yields null.
            if(param == null){
                param = new SubmitSkuModel();
            }
            return param;
        }
    }
}
