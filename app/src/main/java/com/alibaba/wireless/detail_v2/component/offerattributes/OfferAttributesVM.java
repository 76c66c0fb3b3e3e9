/*
 * Holds one offer's ID, a display string and its feature list as component data; only
 * attributesText is public and marked @UIField, while the ID and the features sit behind
 * accessors.
 */
package com.alibaba.wireless.detail_v2.component.offerattributes;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class OfferAttributesVM implements ComponentData {
    private long offerId;
    @UIField
    public String attributesText;
    private List<OfferFeature> offerAttributes;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public List<OfferFeature> getOfferFeatures() {
        return offerAttributes;
    }

    /**
     * Writes the offerAttributes field by reference with no copy, so getOfferFeatures hands back
     * this same list.
     */
    public void setOfferFeatures(List<OfferFeature> offerAttributes) {
        this.offerAttributes = offerAttributes;
    }
}
