/*
 * Holds the process-wide rules for which JS APIs a page URL may call. update() replaces the rules
 * from a JSON array of entries, each with a "url" array and an "api" array of regular expressions.
 * isAgreeAuth() grants a call when a single entry has a URL pattern matching the whole URL and an
 * API pattern matching the whole API name. Empty or null inputs are refused.
 */
package com.alibaba.wireless.zenlarex.lite.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录在对应 url 能执行哪些 api
 */
public class AliWVLiteApiAuthList {
    private final List<ApiAuthData> apiAuthList = new ArrayList<>();

    private AliWVLiteApiAuthList() { }

    public static AliWVLiteApiAuthList getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Clears first, so a null or empty array leaves no rules and every later check returns false.
     */
    void update(JSONArray jsonArray) {
        if (!apiAuthList.isEmpty())
            apiAuthList.clear();

        if (jsonArray == null || jsonArray.isEmpty())
            return;

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONArray urlArray = jsonObject.getJSONArray("url");
            JSONArray apiArray = jsonObject.getJSONArray("api");
            ApiAuthData apiAuthData = new ApiAuthData();
            if (urlArray != null && !urlArray.isEmpty()) {
                for (int j = 0; j < urlArray.size(); j++) {
                    String u = urlArray.getString(j);
                    if (!TextUtils.isEmpty(u))
                        apiAuthData.urlSet.add(u);
                }
            }
            if (apiArray != null && !apiArray.isEmpty()) {
                for (int j = 0; j < apiArray.size(); j++) {
                    String a = apiArray.getString(j);
                    if (!TextUtils.isEmpty(a))
                        apiAuthData.apiSet.add(a);
                }
            }
            // An entry missing either URLs or APIs is dropped, since it could never grant a call.
            // For example, an entry with a "url" list and an empty "api" list is ignored.
            if (!(apiAuthData.urlSet.isEmpty() || apiAuthData.apiSet.isEmpty()))
                apiAuthList.add(apiAuthData);
        }
    }

    public boolean isAgreeAuth(String url, String api) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(api))
            return false;

        for (ApiAuthData data : apiAuthList) {
            if (data == null)
                continue;

            for (String uPattern : data.urlSet) {
                if (url.matches(uPattern)) {
                    for (String aPattern : data.apiSet) {
                        if (api.matches(aPattern)) {
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }

    private static final class InstanceHolder {
        static final AliWVLiteApiAuthList instance = new AliWVLiteApiAuthList();
    }

    private class ApiAuthData {
        private final Set<String> urlSet = new HashSet<>();
        private final Set<String> apiSet = new HashSet<>();
    }
}
