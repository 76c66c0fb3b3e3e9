/*
 * Data object for the best-offer block, carrying one image string marked with @UIField.
 */
package com.alibaba.wireless.detail_v2.component.bestoffer;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class BestOfferVM implements ComponentData {
    @UIField
    public String img;
}
