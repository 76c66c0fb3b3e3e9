/*
 * Price-check result: a success flag plus a three-level map of string keys to string values.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuPriceForMockData implements IMTOPDataObject{
    public Map<String, Map<String, Map<String, String>>> model;
    public boolean success;
}
