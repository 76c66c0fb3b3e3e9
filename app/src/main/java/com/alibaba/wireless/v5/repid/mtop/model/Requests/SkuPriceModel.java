/*
 * Price figures for one SKU held as ints, plus the past purchase count and promotion data; no unit
 * or scale is applied here.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import com.alibaba.wireless.v5.repid.mtop.model.RepidPromotionsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询sku的模型
 */
public class SkuPriceModel implements IMTOPDataObject{
    public int price;
    public int unitPrice;
    public int maxQuantity;
    public int totalPrice;
    //商品历史采购数量
    public int historyQuantity;
    //促销信息
    public RepidPromotionsModel promotion;
}
