/*
 * A single SKU combination from the response, holding its ordered values, stock and a NORMAL or
 * SELECT state. Elsewhere its first value is matched as the color and its second as the spec.
 * buildData only links it back to its owning offer model.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidSingleSpecModels implements IMTOPDataObject {
    //规格ID
    public String specId;
    //规格属性列表
    public List<RepidSpecList> specList;
    //规格库存
    public int amountOnSale;
    public boolean canAdd;

    //当前规格父容器
    public RepidOfferSkuModel offerSkuModel;
    //选中状态 初始为NORMAL
    public RepidSkuCheckEnum isSelectSpec = RepidSkuCheckEnum.NORMAL;

    public void buildData(RepidOfferSkuModel offerSkuModel) {
        this.offerSkuModel = offerSkuModel;
    }
}
