/*
 * Normalizes URL schemes. fixUrlSchema keeps URLs starting with "http" and resolves
 * protocol-relative "//host/path" URLs through the network StrategyCenter. It turns anything else
 * into "". fixHttpsScheme upgrades a leading http to https.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.strategy.StrategyCenter;

import com.alibaba.wireless.core.util.Log;

public class HttpsUtil {
    private static final String TAG = "HttpsUtil";

    public static String fixUrlSchema(String url){
        String trimUrl = url.trim();
        // This also matches "https" and any string that starts with those four letters.
        if(trimUrl.startsWith("http")){
            // 已带协议，保持不变
        }else if(trimUrl.startsWith("//")){
            //fix format
            if("//".equals(trimUrl)){
                Log.e(TAG, "invalid url format: " + trimUrl);
                return "";
            }
            SessionCenter.getInstance();
            // The session layer is initialized with the application and app key before
            // StrategyCenter is queried.
            SessionCenter.init(AppUtil.getApplication(), AppUtil.getAppKey());

            String result = "";
            try {
                result = StrategyCenter.getInstance().getFormalizeUrl(trimUrl);
            } catch(Throwable throwable) {
            }
            // A thrown lookup leaves result as "", which is returned as is. Only a null result
            // falls back to "http:" + url.
            if(result == null){
                return "http:" + trimUrl;
            }
            trimUrl = result;
        }else{
            Log.e(TAG, "invalid url format: " + trimUrl);
            trimUrl = "";
        }
        return trimUrl;
    }

    public static String fixHttpsScheme(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        if(url.startsWith("https")){
            return url;
        }else if(url.startsWith("http")){
            return url.replaceFirst("http", "https");
        }else {
            return url;
        }
    }
}
