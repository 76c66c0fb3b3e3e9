/*
 * Data class returned by PromotionVenueComponent's getTransferClass: three @POJOListField lists,
 * holding Header, Venue and Shiping entries respectively.
 */
package com.alibaba.wireless.v5.newhome.component.promotionvenue;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.List;

public class PromotionVenueData implements ComponentData {

    @POJOListField
    public List<Header> header;

    @POJOListField
    public List<Venue> venues;

    @POJOListField
    public List<Shiping> shipings;
}
