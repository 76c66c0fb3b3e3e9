/*
 * Decides whether NSR, and its RT variant, runs for a page URL. The checks run in a fixed order.
 * The remote URL list from SpacexServiceSupport and the force_client_ssr query flag bypass all
 * other checks. After them, enable(uri) matches a host-and-path key against the comma-separated
 * "white_list" in the Orange group "nsr_common_config", and enableRT reads the "rt_render" switch
 * from the same group.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.nsr.INSRConfig;

public class DefaultNSRConfig implements INSRConfig {

    @Override
    public boolean enable(Uri uri) {
        // 去掉所有参数后再匹配。
        if (uri == null) {
            return false;
        }

        // 首先，匹配白名单, 不受总开关控制
        if (inWhiteUrlList(uri)) {
            return true;
        }

        //  URL 带参数, 直接启动 NSR
        if (uri.getBooleanQueryParameter("force_client_ssr", false)) {
            return true;
        }


        // enable() returns true here, so this gate never ends the check.
        if (!enable()) {
            return false;
        }

        String whiteList = getConfig("nsr_common_config", "white_list", "");
        if (TextUtils.isEmpty(whiteList)) {
            return false;
        }

        String phaUrl = uri.getQueryParameter("wh_pid");

        Uri.Builder urlBuilder = uri.buildUpon();
        urlBuilder.clearQuery().scheme("");

        // key is host + path, with wh_pid appended as an extra path when present
        if (!TextUtils.isEmpty(phaUrl)) {
            urlBuilder.appendPath(phaUrl);
        }

        String urlKey = urlBuilder.toString();
        if (urlKey.startsWith("://")) {
            urlKey = urlKey.substring(3);
        }

        String[] split = whiteList.split(",");
        for (String con : split) {
            // Substring match: an entry enables NSR if it appears anywhere in the key, not only as
            // a prefix.
            if (urlKey.contains(con)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean enableRT(Uri uri) {
        // 首先，匹配白名单, 不受总开关控制
        if (inWhiteUrlList(uri)) {
            return true;
        }

        //  URL 带参数, 直接启动 NSR
        if (uri.getBooleanQueryParameter("force_client_ssr", false)) {
            return true;
        }

        // Only the exact string "true" turns RT on; when the key is absent the default "false"
        // applies.
        String isRT = getConfig("nsr_common_config", "rt_render", "false");
        return "true".equals(isRT);
    }

    @Override
    public boolean enable() {
        return true;
    }

    private String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    /**
     * Reads "nsr_url_config" and requires its "enable" flag to be true and its "urls" array to be
     * non-empty. It then tests each entry as a substring of the full URL string, query included.
     */
    private boolean inWhiteUrlList(Uri uri) {
        String urlString = uri.toString();
        JSON urlConfig = SpacexServiceSupport.instance().getData("com.alibaba.mobile.prefetch", "nsr_url_config", null);
        if (urlConfig == null) {
            return false;
        }
        // The cast assumes the config value is a JSON object.
        JSONObject jsonObject = (JSONObject) urlConfig;
        Boolean enable = jsonObject.getBoolean("enable");

        if (enable == null || enable.equals(Boolean.FALSE)) {
            return false;
        }

        JSONArray urlPrefixList = jsonObject.getJSONArray("urls");
        if (urlPrefixList == null || urlPrefixList.size() == 0) {
            return false;
        }

        for (int i = 0; i < urlPrefixList.size(); i++) {
            if (urlString.contains(urlPrefixList.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
