/*
 * Keeps a process-wide whitelist of exact hosts and URL regexes, and decides whether a URL is
 * whitelisted. update only adds entries from the "hosts" and "patterns" arrays and never removes
 * earlier ones. isWhiteUrl tries host membership before falling back to the regexes.
 */
package com.alibaba.wireless.zenlarex;

import android.net.Uri;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class AliWVLiteUrlWhiteList {
    private final Set<String> mHostSet;
    private final Set<String> mPatternSet;

    private AliWVLiteUrlWhiteList() {
        mHostSet = new HashSet<>();
        mPatternSet = new HashSet<>();
    }

    public static AliWVLiteUrlWhiteList getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Entries accumulate across calls, so a host dropped from the config stays whitelisted for the
     * life of the process. Empty strings are skipped, and duplicates merge in the sets.
     */
    void update(JSONObject jsonObject) {
        JSONArray hostJsonArray = jsonObject.getJSONArray("hosts");
        if (hostJsonArray != null && !hostJsonArray.isEmpty()) {
            for (int i = 0; i < hostJsonArray.size(); i++) {
                String host = hostJsonArray.getString(i);
                if (!TextUtils.isEmpty(host)) {
                    mHostSet.add(host);
                }
            }
        }

        JSONArray patternJsonArray = jsonObject.getJSONArray("patterns");
        if (patternJsonArray != null && !patternJsonArray.isEmpty()) {
            for (int i = 0; i < patternJsonArray.size(); i++) {
                String pattern = patternJsonArray.getString(i);
                if (!TextUtils.isEmpty(pattern)) {
                    mPatternSet.add(pattern);
                }
            }
        }
    }

    public boolean isWhiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // URLs that WVUrlUtil.isCommonUrl rejects fail before any host or pattern check.
        if (!WVUrlUtil.isCommonUrl(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Exact string lookup: a subdomain of a listed host does not match, and a URL with no host
        // matches no entry.
        if (mHostSet.contains(uri.getHost())) {
            return true;
        }

        for (String pattern : mPatternSet) {
            // The pattern must match the entire URL string, including any query and fragment.
            if (url.matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built by the JVM on the first getInstance call, giving one lazily created instance.
     */
    private static final class InstanceHolder {
        static final AliWVLiteUrlWhiteList instance = new AliWVLiteUrlWhiteList();
    }
}
