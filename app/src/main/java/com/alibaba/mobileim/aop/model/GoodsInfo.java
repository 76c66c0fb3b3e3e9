/*
 * Holds a product's name, current price, original price, freight and image, all fixed at
 * construction since there are no setters. It turns the text fields into a JSON object for callers
 * and hands the bitmap out separately through getImage.
 */
package com.alibaba.mobileim.aop.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo {

    private String mName;
    private String mCurrentPrice;
    private String mOriginalPrice;
    private String mFreight;      // 运费
    private Bitmap mImage;

    private static final String NAME = "name";
    private static final String CURRENT_PRICE = "pricingAsString";
    private static final String ORIGINAL_PRICE = "priceAsString";
    private static final String FREIGHT = "postFeeAsString";

    static {
        ReportUtil.addClassCallTime(-1294605591);
    }

    public GoodsInfo(String name, String currentPrice, String originalPrice, String freight, Bitmap image) {
        mName = name;
        mCurrentPrice = currentPrice;
        mOriginalPrice = originalPrice;
        mFreight = freight;
        mImage = image;
    }

    /**
     * A text field is added only when TextUtils.isEmpty is false, so both null and "" are left
     * out. For name "Shoe" and an empty freight the result is {"name":"Shoe"}, with no price or
     * freight keys.
     */
    public JSONObject getGoodsInfo() {
        JSONObject result = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mName)) {
                result.put(NAME, mName);
            }
            if (!TextUtils.isEmpty(mCurrentPrice)) {
                result.put(CURRENT_PRICE, mCurrentPrice);
            }
            if (!TextUtils.isEmpty(mOriginalPrice)) {
                result.put(ORIGINAL_PRICE, mOriginalPrice);
            }
            if (!TextUtils.isEmpty(mFreight)) {
                result.put(FREIGHT, mFreight);
            }
        } catch (JSONException e) {
            WxLog.e("GoodsInfo", e.toString());
        }
        return result;
    }

    public Bitmap getImage() {
        return mImage;
    }
}
