/*
 * Data object for an mtop response, marked by IMTOPDataObject, holding only one public PModel
 * field.
 */
package com.alibaba.wireless.divine_purchase.mtop.response;

import com.alibaba.wireless.divine_purchase.mtop.model.PModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseModelForNativeResponseData implements IMTOPDataObject {

    public PModel model;

}
