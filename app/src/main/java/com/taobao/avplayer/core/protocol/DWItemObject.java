/*
 * Wraps one item's JSON and reads each field lazily on the first getter call, caching the result
 * in a field. String getters read again while the cached value is null or empty, so a missing or
 * empty field is looked up on every call. The int getters use -1 as the "not read yet" mark.
 * Promotion values come from nested objects, and the remaining values come from top-level keys.
 */
package com.taobao.avplayer.core.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

public class DWItemObject {
    String mItemId;
    String mItemPiclUrl;
    String mItemPrice;
    String mItemPromotionIconUrl;
    /**
     * -1 means not loaded. If "promotionInfo" is absent, the value stays -1 and the getter looks
     * it up again on each call.
     */
    int mItemPromotionIconHeight = -1;
    int mItemPromotionIconWidth = -1;
    String mItemPromotionTitle;
    String mItemTitle;
    String mItemUrl;
    private JSONObject mData;//json
    public DWItemObject(JSONObject json){
        mData = json;
    }

    public String getItemId() {
        // opt gives null for a missing key. Non-string values are turned into text, so a number
        // 123 becomes "123" and a JSON null becomes "null".
        if (mData != null && TextUtils.isEmpty(mItemId)) {
            Object obj = mData.opt("bizId");
            mItemId = obj == null ? null : obj.toString();
        }
        return mItemId;
    }

    public String getItemPiclUrl() {
        if (mData != null && TextUtils.isEmpty(mItemPiclUrl)) {
            Object obj = mData.opt("coverUrl");
            mItemPiclUrl = obj == null ? null : obj.toString();
        }
        return mItemPiclUrl;
    }

    public String getItemPrice() {
        if (mData != null && TextUtils.isEmpty(mItemPrice)) {
            Object obj = mData.opt("price");
            mItemPrice = obj == null ? null : obj.toString();
        }
        return mItemPrice;
    }

    public int getItemPromotionIconHeight() {
        if (mData != null && -1 == mItemPromotionIconHeight) {
            JSONObject jsonObject = mData.optJSONObject("promotionInfo");
            if (jsonObject != null) {
                // optInt gives 0 when "picHeight" is missing or not numeric, so after one read the
                // cache holds 0 rather than -1.
                mItemPromotionIconHeight = jsonObject.optInt("picHeight");
            }

        }
        return mItemPromotionIconHeight;
    }

    public String getItemPromotionIconUrl() {
        if (mData != null && TextUtils.isEmpty(mItemPromotionIconUrl)) {
            JSONObject jsonObject = mData.optJSONObject("promotionInfo");
            if (jsonObject != null) {
                // optString gives "" for a missing "pic", which leaves the cache empty, so the
                // next call reads the JSON again.
                mItemPromotionIconUrl = jsonObject.optString("pic");
            }
        }
        return mItemPromotionIconUrl;
    }

    public int getItemPromotionIconWidth() {
        if (mData != null && -1 == mItemPromotionIconWidth) {
            JSONObject jsonObject = mData.optJSONObject("promotionInfo");
            if (jsonObject != null) {
                mItemPromotionIconWidth = jsonObject.optInt("picWidth");
            }
        }
        return mItemPromotionIconWidth;
    }

    public String getItemPromotionTitle() {
        if (mData != null && TextUtils.isEmpty(mItemPromotionTitle)) {
            JSONObject jsonObject = mData.optJSONObject("promotionIcon");
            if (jsonObject != null) {
                mItemPromotionTitle = jsonObject.optString("promotionTitle");
            }
        }
        return mItemPromotionTitle;
    }

    public String getItemTitle() {
        if (mData != null && TextUtils.isEmpty(mItemTitle)) {
            Object obj = mData.opt("title");
            mItemTitle = obj == null ? null : obj.toString();
        }
        return mItemTitle;
    }

    public String getItemUrl() {
        if (mData != null && TextUtils.isEmpty(mItemUrl)) {
            Object obj = mData.opt("bizUrl");
            mItemUrl = obj == null ? null : obj.toString();
        }
        return mItemUrl;
    }

    /**
     * Returns the same JSONObject passed to the constructor, typed as Object.
     */
    public Object getData() {
        return mData;
    }

}
