/*
 * Warms up the Weex runtime on a background thread before the SKU order layer is opened. It runs
 * only when sdkData holds a non-empty "newSkuOrderLink" and at least one of the "newLightSkuOrder"
 * or "newSkuOrder" flags is true. Otherwise it returns without doing anything.
 */
package com.alibaba.wireless.detail_flow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.weex2.Weex2Init;

/**
 * 预初始化打开sku订单态弹层的环境
 */
public class SKUPrefetchManager {
    // 预加载weex
    public static void preInit(JSONObject sdkData) {
        if (sdkData == null) {
            return;
        }
        String newSkuOrderLink = sdkData.getString("newSkuOrderLink");
        if (TextUtils.isEmpty(newSkuOrderLink)) {
            return;
        }
        // getBooleanValue gives false for a missing key, so an absent flag counts as off.
        boolean newLightSkuOrder = sdkData.getBooleanValue("newLightSkuOrder");
        boolean newSkuOrder = sdkData.getBooleanValue("newSkuOrder");
        if (!newLightSkuOrder && !newSkuOrder) {
            return;
        }
        // Initialization runs off the calling thread. Any exception is printed and dropped, so a
        // failed warm-up does not reach the caller.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Weex2Init.initWeex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
