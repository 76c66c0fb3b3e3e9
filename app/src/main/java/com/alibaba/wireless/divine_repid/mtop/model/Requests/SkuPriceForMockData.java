/*
 * MTOP data object with a success flag and a model nested as three levels of string-keyed maps.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuPriceForMockData implements IMTOPDataObject {
    public Map<String, Map<String, Map<String, String>>> model;
    public boolean success;
}
