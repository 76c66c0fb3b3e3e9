/*
 * Holds a process-wide list of rules, each pairing URL regexes with API regexes, and answers
 * whether a URL may call an API. AliWVLiteConfigManager feeds update, which replaces the whole
 * list from a JSON array. isAgreeAuth walks the rules in order and grants access only when a URL
 * pattern and an API pattern from the same rule both fully match.
 */
package com.alibaba.wireless.zenlarex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AliWVLiteApiAuthList {
    private final List<ApiAuthData> apiAuthList;

    private AliWVLiteApiAuthList() {
        apiAuthList = new ArrayList<>();
    }

    public static AliWVLiteApiAuthList getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Existing rules are cleared first, so a null or empty array leaves no rules, and every later
     * isAgreeAuth returns false. A rule is kept only with at least one non-empty url and one
     * non-empty api string, so an entry with "api" missing or empty is dropped.
     */
    void update(JSONArray jsonArray) {
        if (!apiAuthList.isEmpty()) {
            apiAuthList.clear();
        }

        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            JSONArray urlJsonArray = object.getJSONArray("url");
            JSONArray apiJsonArray = object.getJSONArray("api");
            ApiAuthData apiAuthData = new ApiAuthData();
            if (urlJsonArray != null && !urlJsonArray.isEmpty()) {
                for (int j = 0; j < urlJsonArray.size(); j++) {
                    String url = urlJsonArray.getString(j);
                    if (!TextUtils.isEmpty(url)) {
                        apiAuthData.urlSet.add(url);
                    }
                }
            }

            if (apiJsonArray != null && !apiJsonArray.isEmpty()) {
                for (int j = 0; j < apiJsonArray.size(); j++) {
                    String api = apiJsonArray.getString(j);
                    if (!TextUtils.isEmpty(api)) {
                        apiAuthData.apiSet.add(api);
                    }
                }
            }

            if (!apiAuthData.urlSet.isEmpty() && !apiAuthData.apiSet.isEmpty()) {
                apiAuthList.add(apiAuthData);
            }
        }
    }

    public boolean isAgreeAuth(String url, String api) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(api)) {
            return false;
        }

        for (ApiAuthData authData : apiAuthList) {
            if (authData == null) {
                continue;
            }

            for (String urlPattern : authData.urlSet) {
                // String.matches requires the whole url to match, so the pattern abc rejects abcd,
                // while abc.* accepts it.
                if (!url.matches(urlPattern)) {
                    continue;
                }

                // API patterns are checked only within the rule whose URL pattern matched;
                // patterns from different rules are never combined.
                for (String apiPattern : authData.apiSet) {
                    if (api.matches(apiPattern)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * One rule: the sets drop duplicate strings, and order among patterns does not affect the
     * outcome.
     */
    private class ApiAuthData {
        private final Set<String> urlSet;
        private final Set<String> apiSet;

        private ApiAuthData() {
            urlSet = new HashSet<>();
            apiSet = new HashSet<>();
        }
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which gives one lazily
     * built instance without explicit locking.
     */
    private static final class InstanceHolder {
        static final AliWVLiteApiAuthList instance = new AliWVLiteApiAuthList();
    }
}
