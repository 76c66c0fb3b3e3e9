/*
 * Contract for shop data lookups by API name, with both a direct return and a JSCallback form,
 * plus hooks that receive timing values and start times.
 */
package com.alibaba.wireless.shop.weex;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public interface ShopJSBridge {

    Object getShopData(String apiName, Map<String, String> params);

    void getShopData(String apiName, Map<String, String> params, JSCallback callback);

    void showCostTime(String value, Long time, String impTag);

    void trackStartTime(String key, Long startTime);
}
