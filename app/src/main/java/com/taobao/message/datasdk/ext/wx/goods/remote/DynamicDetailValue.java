/*
 * Holds one decoded unit of product-detail data: typed parts for the item, its price, consumer
 * protection and features, plus resource and price-section data kept as raw fastjson JSONObject
 * trees. Every part is set and read through plain accessors with no checks or copies, so each part
 * stays null until its setter runs.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情组件值
 *
 */
public class DynamicDetailValue implements IMTOPDataObject {

    /**
     * 商品详情-商品
     */
    private DynamicDetailItem item = null;

    /**
     * 商品详情-商品价格
     */
    private DynamicDetailPrice price = null;

    /**
     * 商品详情-商品保障
     */
    private DynamicDetailConsumerProtection consumerProtection = null;

    /**
     * 商品详情-商品属性prop
     */
    private DetailFeatures feature;

    /**
     * 商品详情-商品资源
     */
    private JSONObject resource;

    /**
     * 价格文案组件
     */
    private JSONObject priceSectionData;

    /**
     * Returns the stored reference itself, so callers share the same object rather than a copy.
     */
    public DynamicDetailItem getItem() {
        return item;
    }

    public void setFeature(DetailFeatures feature) {
        this.feature = feature;
    }

    public DetailFeatures getFeature() {
        return feature;
    }

    public void setItem(DynamicDetailItem item) {
        this.item = item;
    }

    public DynamicDetailPrice getPrice() {
        return price;
    }

    public void setPrice(DynamicDetailPrice price) {
        this.price = price;
    }

    public DynamicDetailConsumerProtection getConsumerProtection() {
        return consumerProtection;
    }

    public void setConsumerProtection(DynamicDetailConsumerProtection consumerProtection) {
        this.consumerProtection = consumerProtection;
    }

    public JSONObject getResource() {
        return resource;
    }

    /**
     * Accepts null or any JSON tree as is; nothing here checks its keys or shape.
     */
    public void setResource(JSONObject resource) {
        this.resource = resource;
    }

    public JSONObject getPriceSectionData() {
        return priceSectionData;
    }

    public void setPriceSectionData(JSONObject priceSectionData) {
        this.priceSectionData = priceSectionData;
    }
}
