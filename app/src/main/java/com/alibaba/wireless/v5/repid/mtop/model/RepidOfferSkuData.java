/*
 * Reply wrapper holding a success flag and the offer's SKU model.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidOfferSkuData implements IMTOPDataObject {

    public boolean success;
    public RepidOfferSkuModel model;
}
