/*
 * Holds the ranking response as fastjson binds it: a success flag and an optional nested
 * OfferTopModel carrying the list name, rank number and jump URL.
 */
package com.alibaba.wireless.detail_v2.component.bangdan;

import com.alibaba.wireless.roc.data.ComponentData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BDModel implements ComponentData,IMTOPDataObject {

    public OfferTopModel offerTopModel;

    public Boolean success;

    public static class OfferTopModel implements ComponentData,IMTOPDataObject {
        public String jumpUrl;
        public String topListName;
        public String topNum;
    }

}
