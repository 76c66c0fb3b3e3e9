/*
 * One SKU's stock, addability, spec values, id and selection state. buildData only stores a back
 * reference to the owning offer, and RepidOfferSkuModel.buildData supplies it.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidSingleSpecModels implements IMTOPDataObject {

    public int amountOnSale;
    public boolean canAdd;
    public List<RepidSpecList> specList;
    public String specId;
    public RepidSkuCheckEnum isSelectSpec = RepidSkuCheckEnum.NORMAL;
    public RepidOfferSkuModel offerSkuModel;


    public void buildData( RepidOfferSkuModel offerSkuModel) {
        this.offerSkuModel = offerSkuModel;
    }
}
