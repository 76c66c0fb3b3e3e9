/*
 * Data model for one component: four lists marked @POJOListField, one of OfferCountPOJO and three
 * of OfferPricePOJO, plus a deviceId string. None has a default value, so each starts as null.
 */
package com.alibaba.wireless.v5.newhome.component.groupbuy;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

public class GroupBuyData implements ComponentData {
    @POJOListField
    public List<OfferCountPOJO> boltwholesale;
    @POJOListField
    public List<OfferPricePOJO> huopin;
    @POJOListField
    public List<OfferPricePOJO> clearance;
    @POJOListField
    public List<OfferPricePOJO> underwriting;
    @POJOListField
    public String deviceId;
}
