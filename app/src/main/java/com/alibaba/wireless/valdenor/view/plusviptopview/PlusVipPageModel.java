/*
 * Holds one offer's display fields, copied from a fastjson object. With a non-null object every
 * field ends up a non-null string, and missing or empty keys become "". A null object leaves every
 * field null. The fields are package-private, so only classes in this package can read them.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class PlusVipPageModel {
    String offerId;
    String originalPrice;

    String priceInteger;

    String priceDecimal;

    String plusDiscount;

    String mobileDetailUrl;

    String backgroundImgUrl;

    String goodsImgUrl;

    String handPrice;

    String saleInfo;

    String saveAmountText;

    public PlusVipPageModel(JSONObject obj) {
        if (obj != null) {
            // Each key is read twice, once for the emptiness check and once for the value.
            // Example: {"offerId":""} and an object with no offerId key both give offerId = "".
            this.offerId = TextUtils.isEmpty(obj.getString("offerId")) ? "" : obj.getString("offerId");
            this.originalPrice = TextUtils.isEmpty(obj.getString("originalPrice")) ? "" : obj.getString("originalPrice");
            this.handPrice = TextUtils.isEmpty(obj.getString("handPrice")) ? "" : obj.getString("handPrice");
            this.priceInteger = TextUtils.isEmpty(obj.getString("priceInteger")) ? "" : obj.getString("priceInteger");
            this.priceDecimal = TextUtils.isEmpty(obj.getString("priceDecimal")) ? "" : obj.getString("priceDecimal");
            this.plusDiscount = TextUtils.isEmpty(obj.getString("plusDiscount")) ? "" : obj.getString("plusDiscount");
            this.mobileDetailUrl = TextUtils.isEmpty(obj.getString("mobileDetailUrl")) ? "" : obj.getString("mobileDetailUrl");
            this.backgroundImgUrl = TextUtils.isEmpty(obj.getString("backgroundImgUrl")) ? "" : obj.getString("backgroundImgUrl");
            this.goodsImgUrl = TextUtils.isEmpty(obj.getString("goodsImgUrl")) ? "" : obj.getString("goodsImgUrl");
            this.saleInfo = TextUtils.isEmpty(obj.getString("saleInfo")) ? "" : obj.getString("saleInfo");
            this.saveAmountText = TextUtils.isEmpty(obj.getString("saveAmountText")) ? "" : obj.getString("saveAmountText");
        }
    }
}
