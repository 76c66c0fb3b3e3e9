/*
 * Decides whether a URL should stay in the current web view by testing it against regular
 * expressions from remote config under the key zenlarex_current_load. AliWebViewClient calls this
 * before its native routing, so a match keeps the link in place.
 */
package com.alibaba.wireless.zenlarex.web;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配置数据获取工具类
 */
public class LoadConfigDataUtil {

    /**
     * Each entry of the "isCurrentWebViewLoad" array holds a pattern in "content". The pattern is
     * compiled case-insensitively and searched with find, so a partial match is enough; for
     * example, "detail" matches "a/Detail.html". Any exception ends the scan, is logged, and
     * yields false.
     */
    public static boolean isCurrentWebViewLoad(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri currentUri = Uri.parse(url);
            if (currentUri == null) {
                return false;
            }
            JSONObject jsonObject = getConfigJson();
            if (jsonObject == null) {
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("isCurrentWebViewLoad");
            if (jsonArray == null) {
                return false;
            }
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject configJsonObject = (JSONObject) jsonArray.get(i);
                String tag = configJsonObject.getString("content");
                Pattern pathPattern =java.util.regex.Pattern.compile(tag, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pathPattern.matcher(url);
                boolean pathPatternMatch = matcher.find();
                if (pathPatternMatch) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.i("LoadConfigDataUtil", e.toString());
        }
        return false;
    }


    /**
     * 获取配置的 json 对象
     *
     * @return JSONObject
     */

    public static JSONObject getConfigJson() {
        // Looks the value up on every call, with no caching here, and casts it to JSONObject.
        return (JSONObject) SpacexServiceSupport.instance()
            .getData("com.alibaba.wireless.quality","zenlarex_current_load");
    }

}
