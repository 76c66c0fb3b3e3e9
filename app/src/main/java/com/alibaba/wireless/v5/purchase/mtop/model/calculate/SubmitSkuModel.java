/*
 * Item list of an order submission, reached through SubmitModel.getParam; client defaults to
 * wireless.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuModel implements IMTOPDataObject {
    public String client = "wireless";
    public List<SubmitSkuItemModel> goodsParams;

    /**
     * goodsParams stays null until the first add or addAll call creates it.
     */
    public void add(SubmitSkuItemModel submitSkuItemModel){
        if(goodsParams == null) goodsParams = new ArrayList<SubmitSkuItemModel>();
        goodsParams.add(submitSkuItemModel);
    }

    /**
     * A null list makes ArrayList.addAll throw NullPointerException.
     */
    public void addAll(List<SubmitSkuItemModel> list){
        if(goodsParams == null) goodsParams = new ArrayList<SubmitSkuItemModel>();
        goodsParams.addAll(list);
    }
}
