/*
 * Process-wide whitelist of page URLs, filled from config as exact host names and as regular
 * expressions. update() only adds entries, so entries from earlier calls stay for the life of the
 * process. isWhiteUrl() accepts a common URL whose host is listed or whose full text matches a
 * pattern.
 */
package com.alibaba.wireless.zenlarex.lite.config;

import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class AliWVLiteUrlWhiteList {
    private final Set<String> mHostSet = new HashSet<>();
    private final Set<String> mPatternSet = new HashSet<>();

    private AliWVLiteUrlWhiteList() { }

    public static AliWVLiteUrlWhiteList getInstance() {
        return InstanceHolder.instance;
    }

    void update(JSONObject jsonObject) {
        JSONArray hosts = jsonObject.getJSONArray("hosts");
        if (hosts != null && !hosts.isEmpty()) {
            for (int i = 0; i < hosts.size(); i++) {
                String host = hosts.getString(i);
                if (!TextUtils.isEmpty(host))
                    mHostSet.add(host);
            }
        }
        JSONArray patterns = jsonObject.getJSONArray("patterns");
        if (patterns != null && !patterns.isEmpty()) {
            for (int i = 0; i < patterns.size(); i++) {
                String p = patterns.getString(i);
                if (!TextUtils.isEmpty(p))
                    mPatternSet.add(p);
            }
        }
    }

    public boolean isWhiteUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        // Anything WVUrlUtil does not treat as a common URL is rejected before parsing.
        if (!WVUrlUtil.isCommonUrl(url))
            return false;

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Exact, case-sensitive host match. For example, host "m.a.b" does not pass when only
        // "a.b" is listed, and it needs a pattern instead.
        if (mHostSet.contains(host))
            return true;

        for (String pattern : mPatternSet) {
            if (url.matches(pattern))
                return true;
        }

        return false;
    }

    private static final class InstanceHolder {
        static final AliWVLiteUrlWhiteList instance = new AliWVLiteUrlWhiteList();
    }
}
