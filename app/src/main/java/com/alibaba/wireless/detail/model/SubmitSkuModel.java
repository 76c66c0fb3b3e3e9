/*
 * Collects the line items and extra properties of a submit request, creating the item list and
 * property object only when first needed, so an unused field stays null.
 */
package com.alibaba.wireless.detail.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitSkuModel implements IMTOPDataObject {
    public String fromkv;
    public String client ="wireless";
    public List<SubmitSkuItemModel> goodsParams;
    public JSONObject nonCriticalProperties;

    public void add(SubmitSkuItemModel submitSkuItemModel) {
        if(goodsParams == null){
            goodsParams = new ArrayList<SubmitSkuItemModel>();
        }
        goodsParams.add(submitSkuItemModel);
    }

    public void addAll(List<SubmitSkuItemModel> submitSkuList) {
        if(goodsParams == null){
            goodsParams = new ArrayList<SubmitSkuItemModel>();
        }
        // A null list makes ArrayList.addAll throw, after the empty list has already been created.
        goodsParams.addAll(submitSkuList);
    }

    public void addExtParam(JSONObject object) {
        if(nonCriticalProperties == null){
            nonCriticalProperties = new JSONObject();
        }
        // Each call replaces the value stored earlier under extId.
        nonCriticalProperties.put("extId", object);
    }
}
