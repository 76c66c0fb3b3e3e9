/*
 * Data for the vertical component: offerList is bound to the layout under the offerList key, and
 * groupbuy holds countdown start and end times.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan.model;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class VerticalJinrituanPOJO implements ComponentData {
    @POJOListField(bindKey = "offerList")
    public List<JinrituanOfferItemPOJO> offerList;
    public List<JinrituanCountdownPOJO> groupbuy;
}
