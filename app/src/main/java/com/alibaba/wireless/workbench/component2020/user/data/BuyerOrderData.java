/*
 * MTOP data object whose model is a list of entries, each holding one string id.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerOrderData implements IMTOPDataObject {
    public List<BuyerOrderModel> model;

    public class BuyerOrderModel {
        //订单id
        public String id;
    }

}
