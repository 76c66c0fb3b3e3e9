/*
 * Carries an MTOP response's success flag and its SKU model payload.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidOfferSkuData implements IMTOPDataObject {
    public boolean success;
    public RepidOfferSkuModel model;
}
