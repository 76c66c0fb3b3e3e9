/*
 * Holds a decoded product-detail response: the apiStack array of dynamic detail entries, the
 * static price and item, the seller, and rating data left as a raw JSONObject. All fields default
 * to null and are exposed through plain accessors without copying.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品数据实体类
 *
 */
public class MtopTaobaoDetailGetdetailResponseData implements IMTOPDataObject {
    /**
     * Null until set, and it may also be set to an empty array, so readers must check for both
     * before indexing.
     */
    private DynamicDetailData[] apiStack = null;

    /**
     * 商品详情-商品价格
     */
    private DetailPrice price = null;

    /**
     * 商品详情-商品
     */
    private DetailItem item = null;

    /**
     * 卖家
     */
    private Seller seller;

    /**
     * 评论
     */
    private JSONObject rate;


    /**
     * 商品详情
     */
    public DynamicDetailData[] getApiStack() {
        return apiStack;
    }

    public void setApiStack(DynamicDetailData[] apiStack) {
        this.apiStack = apiStack;
    }

    public DetailPrice getPrice() {
        return price;
    }

    public void setPrice(DetailPrice price) {
        this.price = price;
    }

    public DetailItem getItem() {
        return item;
    }

    public void setItem(DetailItem item) {
        this.item = item;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public JSONObject getRate() {
        return rate;
    }

    public void setRate(JSONObject rate) {
        this.rate = rate;
    }
}
