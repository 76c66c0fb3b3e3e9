package com.alibaba.wireless.plugin.utlis;

import android.text.TextUtils;

public class RapUrlParser {
    public static String parseLinkUrl(String linkUrl,String appKey) {
        if (TextUtils.isEmpty(linkUrl)) {
            return null;
        }
        if (TextUtils.isEmpty(appKey)){
            return linkUrl;
        }
        if (linkUrl.startsWith("rap://openplugin")) {
            return linkUrl;
        } else if (linkUrl.startsWith("rap:///")) {
            String key = "//openplugin/" + appKey + "/";
            linkUrl = "rap:" + key + linkUrl.substring("rap:///".length());
        } 
        return linkUrl;
    }
}
