/*
 * Keeps two remotely supplied rule sets for web pages. The first is a loading switch with a prefix
 * blacklist that decides whether a loading view shows. The second is a list of host or regex rules
 * that decides whether a URL opens in a single container. The update methods replace stored values
 * from JSON text and log errors instead of throwing, while the query methods read the values per
 * URI.
 */
package com.alibaba.wireless.zenlarex.config;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 1688 Loading 相关配置
 *
 */
public class AliWVLoadingConfig {
    // 不需要展示 Loading 的 URL
    private JSONArray mHideLoadingArray = null;
    // 开启、关闭
    private String mIsLoadingEnabled = "";
    // 启用单容器webview的url配置
    private JSONArray mSingleContainerArray = null;

    private static final class InstanceHolder {
        static final AliWVLoadingConfig instance = new AliWVLoadingConfig();
    }

    public static AliWVLoadingConfig getInstance() {
        return InstanceHolder.instance;
    }

    private AliWVLoadingConfig() {}

    void updateLoadingConfig(String config) {
        try {
            JSONObject jsonObject = JSON.parseObject(config);
            // A missing key stores null, and isLoadingViewEnabled then returns true for every URI.
            mHideLoadingArray = jsonObject.getJSONArray("blackList");

            mIsLoadingEnabled = jsonObject.getString("switch");
        } catch (Exception e) {
            Log.e("AliWVLoadingConfig", "updateLoadingConfig error:" + e.getMessage());
        }
    }

    void updateSingleContainerConfig(String config){
        try {
            JSONObject jsonObject = JSON.parseObject(config);
            mSingleContainerArray = jsonObject.getJSONArray("colse_cluster_webview");
        } catch (Exception e) {
            Log.e("AliWVLoadingConfig", "updateSingleContainerConfig error:" + e.getMessage());
        }
    }

    public boolean isSingleContainer(Uri uri){
        boolean pageExist = false;
        try {
            if (mSingleContainerArray == null){
                return pageExist;
            }
            // Rules are checked in order and the first match ends the scan. Entries whose type is
            // neither host nor regEx are skipped.
            for (int i = 0; i < mSingleContainerArray.size(); i++){
                JSONObject jsonObject = (JSONObject) mSingleContainerArray.get(i);
                String type = (String) jsonObject.get("type");
                String value = (String) jsonObject.get("value");
                if("host".equals(type)){
                    if(uri.getHost() != null && Objects.equals(uri.getHost(), value)){
                        pageExist = true;
                        break;
                    }
                }else if("regEx".equals(type)){
                    // The pattern is compiled case-insensitively on each call and searched
                    // anywhere in the full URI string, so "detail" matches any URL containing it.
                    // A bad pattern or a non-object entry throws and is logged, and the method
                    // returns false, since any earlier match would already have ended the loop.
                    Pattern compile = Pattern.compile(value, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = compile.matcher(uri.toString());
                    boolean find = matcher.find();
                    if (find){
                        pageExist = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AliWVLoadingConfig", "isSingleContainer error:" + e.getMessage());
        }
        return pageExist;
    }

    /**
     * The URI is matched as host followed by path. Host m.example.com with path /detail/1 gives
     * m.example.com/detail/1, which a blacklist entry m.example.com/detail prefix-matches, so the
     * method returns false. Every other case, including a disabled switch or no list, returns
     * true.
     */
    public boolean isLoadingViewEnabled(Uri uri) {
        // 「host + path」匹配
        String matchedUrl = uri.getHost() + uri.getPath();

        if ("true".equals(mIsLoadingEnabled) && mHideLoadingArray != null) {
            // 所有 Loading 开关开启，且不在不展示列表
            for (Object o : mHideLoadingArray) {
                if (matchedUrl.startsWith(o.toString())) {
                    // 在不展示列表
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    public boolean isProgressBarForbidden(Uri uri) {
        // Only the exact value 1 hides the bar; an absent or different value returns false.
        return "1".equals(uri.getQueryParameter("__hideLoading__"));
    }
}
