/*
 * Describes the shop fetch request. The constructor fixes the API name, encoding and login flags
 * and picks the version, and toMap renames and defaults the caller's map entries into the request
 * body.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class ShopMtopRequestParam extends RequestParams {
    /**
     * Caller-supplied map, read on each toMap call. Keys shop_navi and shop_origin are sent as
     * shopNavi and originUrl.
     */
    private Map<String,String> paramData;

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    public ShopMtopRequestParam(Map<String,String> paramData) {
        this.paramData = paramData;
        api = "mtop.taobao.wireless.shop.fetch";
        needEncode = true;
        needLogin = false;
        version = getShopFetchVersion(paramData);
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> requestData = new HashMap<>();

        String shopId = paramData.get("shopId");
        String flagShip = paramData.get("flagShip");
        String sellerId = paramData.get("sellerId");
        String shopNavi = paramData.get("shop_navi");
        String originUrl = paramData.get("shop_origin");
        String features = paramData.get("features");
        String shopSourceChannel = paramData.get("shopSourceChannel");

        // flagShip is "true" unless the caller passed exactly "false", so absent or other values
        // count as flagship.
        if ("false".equals(flagShip)) {
            requestData.put("flagShip", "false");
        } else {
            requestData.put("flagShip", "true");
        }

        // Absent fields are sent as empty strings, so every key is always present in the request.
        requestData.put("shopId", null == shopId ? "" : shopId);
        requestData.put("sellerId", null == sellerId ? "" : sellerId);
        requestData.put("shopNavi", null == shopNavi ? "" : shopNavi);
        requestData.put("originUrl", null == originUrl ? "" : originUrl);
        requestData.put("features", null == features ? "" : features);
        requestData.put("shopSourceChannel", null == shopSourceChannel ? "" : shopSourceChannel);

        return requestData;
    }

    private String getShopFetchVersion(Map<String,String> paramData) {
        String version = null;
        if (paramData != null) {
            version = paramData.get("shopFetchVersion");
        }

        // An absent or empty shopFetchVersion falls back to "3.0", and so does a null map.
        return TextUtils.isEmpty(version) ? "3.0" : version;
    }
}
