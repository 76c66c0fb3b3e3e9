/*
 * Collects SubmitSkuItemModel entries for a submit request, with client defaulting to wireless.
 * add and addAll share one lazily created list and append in call order. add can be redirected
 * through the static ISurgeon dispatcher under key 1, and addAll under key 2.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuModel implements IMTOPDataObject {

    private transient static ISurgeon surgeonFlag;
    public List<SubmitSkuItemModel> goodsParams;
    public String client = "wireless";

    public void add(SubmitSkuItemModel itemModel){
        if(InstrumentAPI.support(surgeonFlag,"1")){
            surgeonFlag.surgeon$dispatch("1",new Object[]{this,itemModel});
        }else {
            // goodsParams stays null until the first add or addAll, so code that reads the field
            // directly must handle null.
            if(goodsParams == null){
                goodsParams = new ArrayList<SubmitSkuItemModel>();
            }
            goodsParams.add(itemModel);
        }
    }

    public void addAll(List<SubmitSkuItemModel> modelList){
        if(InstrumentAPI.support(surgeonFlag,"2")){
            surgeonFlag.surgeon$dispatch("2",new Object[]{this,modelList});
        }else {
            // The list is created before addAll runs. Passing a null modelList therefore throws
            // NullPointerException but leaves an empty list behind, and an empty modelList also
            // leaves an empty, non-null list.
            if(goodsParams == null){
                goodsParams = new ArrayList<SubmitSkuItemModel>();
            }
            goodsParams.addAll(modelList);
        }
    }
}
