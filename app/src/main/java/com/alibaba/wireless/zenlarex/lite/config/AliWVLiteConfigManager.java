/*
 * Loads the URL whitelist and the API auth rules from two remote config namespaces into their
 * singletons. initConfig() registers one listener for both namespaces and routes each change to
 * the matching update method. It then reads both once immediately, so the current values apply
 * before any change arrives.
 */
package com.alibaba.wireless.zenlarex.lite.config;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfigImpl;

public class AliWVLiteConfigManager {
    public static final String TAG = "AliWVLiteConfigManager";
    private static final String NS_URL_WHITE_LIST = "1688_zenlarex_lite_url_white_list";
    private static final String NS_API_AUTH_CONFIG = "1688_zenlarex_lite_api_auth_config";

    public static void initConfig() {
        OrangeConfigImpl.getInstance().registerListener(new String[]{NS_URL_WHITE_LIST, NS_API_AUTH_CONFIG},
                (namespace, groups) -> {
                    if (NS_URL_WHITE_LIST.equalsIgnoreCase(namespace)) {
                        updateUrlWhiteListConfig();
                    } else if (NS_API_AUTH_CONFIG.equalsIgnoreCase(namespace)) {
                        updateApiAuthListConfig();
                    }
                }, false);
        updateUrlWhiteListConfig();
        updateApiAuthListConfig();
    }

    private static void updateUrlWhiteListConfig() {
        // The default "{}" parses to an empty object, which returns before the whitelist is
        // touched.
        String jsonStr = OrangeConfigImpl.getInstance().getCustomConfig(NS_URL_WHITE_LIST, "{}");
        if (jsonStr == null)
            return;

        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null || jsonObject.isEmpty())
            return;

        AliWVLiteUrlWhiteList.getInstance().update(jsonObject);
    }

    private static void updateApiAuthListConfig() {
        // A missing or empty array returns early and keeps the previous rules. Only a non-empty
        // array replaces them through update().
        String jsonStr = OrangeConfigImpl.getInstance().getCustomConfig(NS_API_AUTH_CONFIG, "[]");
        if (jsonStr == null)
            return;

        try {
            JSONArray jsonArray = JSON.parseArray(jsonStr);
            if (jsonArray == null || jsonArray.isEmpty())
                return;

            AliWVLiteApiAuthList.getInstance().update(jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "updateApiAuthListConfig error: " + e.getMessage());
        }
    }

}
