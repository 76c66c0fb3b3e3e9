/*
 * Builds a cart calculation request: the constructor fixes the operation type and seller, and each
 * addSkuCalculateModel call appends one cart line and, unless the type is check, also adds that
 * line's id to operate.
 */
package com.alibaba.wireless.v5.purchase.mtop.model.calculate;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculateModel implements IMTOPDataObject{
    public static final String TYPE_UPDATE = "update";
    public static final String TYPE_CHECK = "check";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_COLLECT = "collect";

    public String type;
    public String sellerId;
    public List<SKUCalculateModel> cart;
    public List<String> operate = new ArrayList<String>();;


    public CalculateModel(String type, String sellerId){
        this.type = type;
        this.sellerId = sellerId;
    }

    public void addSkuCalculateModel(String cardId, long amount){

        if(cart == null) cart = new ArrayList<SKUCalculateModel>();

        cart.add(new SKUCalculateModel(cardId, amount));

        // Type delete with two calls gives two cart entries and two operate ids, while type check
        // leaves operate empty; type must be non-null here.
        if(!type.equals(CalculateModel.TYPE_CHECK)){
            operate.add(cardId);
        }
    }
}
