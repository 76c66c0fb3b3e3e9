/*
 * Reads price and display fields from a JSON object into strings. Each assigned field falls back
 * to an empty string when its key is missing or empty, and a null object leaves every field null.
 */
package shop.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public final class PriceInfo {
    public String priceInteger;
    public String priceDecimal;
    public String originalPrice;
    public String mobileDetailUrl;
    public String backgroundImgUrl;
    public String goodsImgUrl;
    public String saleInfo;
    public String saveAmountText;

    public PriceInfo(JSONObject obj) {
        if (obj != null) {
            if (!TextUtils.isEmpty(obj.getString("offerId"))) {
                obj.getString("offerId");
            }

            // TextUtils.isEmpty covers both a missing key, where getString returns null, and an
            // empty value, so for a non-null object every assigned field ends up non-null.
            this.originalPrice = TextUtils.isEmpty(obj.getString("originalPrice")) ? "" : obj.getString("originalPrice");
            if (!TextUtils.isEmpty(obj.getString("handPrice"))) {
                obj.getString("handPrice");
            }

            this.priceInteger = TextUtils.isEmpty(obj.getString("priceInteger")) ? "": obj.getString("priceInteger");
            this.priceDecimal = TextUtils.isEmpty(obj.getString("priceDecimal")) ? "": obj.getString("priceDecimal");
            if (!TextUtils.isEmpty(obj.getString("plusDiscount"))) {
                obj.getString("plusDiscount");
            }

            // This is the string parsed into a Uri for navigation when a view tagged with this
            // object is clicked in ItemClickListener.
            this.mobileDetailUrl = TextUtils.isEmpty(obj.getString("mobileDetailUrl")) ? "" : obj.getString("mobileDetailUrl");
            this.backgroundImgUrl = TextUtils.isEmpty(obj.getString("backgroundImgUrl")) ? "" : obj.getString("backgroundImgUrl");
            this.goodsImgUrl = TextUtils.isEmpty(obj.getString("goodsImgUrl")) ? "" : obj.getString("goodsImgUrl");
            this.saleInfo = TextUtils.isEmpty(obj.getString("saleInfo")) ? "" : obj.getString("saleInfo");
            this.saveAmountText = TextUtils.isEmpty(obj.getString("saveAmountText")) ? "" : obj.getString("saveAmountText");
        }
    }
}
