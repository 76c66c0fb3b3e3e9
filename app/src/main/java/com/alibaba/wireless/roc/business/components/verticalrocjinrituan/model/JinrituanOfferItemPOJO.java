/*
 * Offer entry bound to the layout through UIField keys: link and image are exposed directly, while
 * the price methods turn raw price strings into display text.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class JinrituanOfferItemPOJO implements ComponentData {
    @UIField(bindKey = "jumpUrl")
    public String link;
    @UIField(bindKey = "offerImg")
    public String offerImage;
    public String originPrice;
    public String reducePrice;

    @UIField(bindKey = "displayReducePrice")
    public boolean displayReducePrice() {
        return !TextUtils.isEmpty(reducePrice);
    }

    @UIField(bindKey = "originPrice")
    public String getOriginPrice() {
        // A price of 12.5 is shown as ￥12.5, while null or empty gives an empty string so no lone
        // sign appears.
        return TextUtils.isEmpty(originPrice) ? "" : "￥"+originPrice;
    }

    @UIField(bindKey = "reducePrice")
    public String getReducePrice() {
        // Same rule for the saving, with a fixed text placed before the sign.
        return TextUtils.isEmpty(reducePrice) ? "" : "立省￥"+reducePrice;
    }
}
