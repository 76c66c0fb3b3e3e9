/*
 * MTOP data object that carries a success flag and a map of strings nested three levels deep.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuPriceForMockData implements IMTOPDataObject {
    public Map<String, Map<String, Map<String, String>>> model;
    public boolean success;
}
