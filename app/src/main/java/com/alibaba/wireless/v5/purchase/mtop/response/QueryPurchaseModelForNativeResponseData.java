/*
 * MTOP data object that carries only the purchase model, as a public field.
 */
package com.alibaba.wireless.v5.purchase.mtop.response;

import com.alibaba.wireless.v5.purchase.mtop.model.PModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseModelForNativeResponseData implements IMTOPDataObject {

    public PModel model;
}
