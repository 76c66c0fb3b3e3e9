/*
 * Process-wide singleton that maps a page address (scheme, host and path, with the query dropped)
 * to prefetch descriptors from a protocol JSON given to init. startPrefetch starts a
 * CommonDataPrefetch when the page URL asks for one, and getPreloadData later hands its response
 * to the page. startPrefetch must run before getPreloadData for the same key, and each result can
 * be taken only once because the lookup removes it.
 */
package com.alibaba.wireless.container.zenlarex.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 离线包预拉取数据帮助类
 */
public class CommonDataPrefetchHelper {
    private static final String TAG = "CommonDataPrefetch";
    private static CommonDataPrefetchHelper instance = new CommonDataPrefetchHelper();
    private JSONObject originProtocol = new JSONObject();
    private ConcurrentHashMap<String, CommonDataPrefetch> resMap = new ConcurrentHashMap<>();

    public static CommonDataPrefetchHelper getInstance() {
        return instance;
    }

    private CommonDataPrefetchHelper() {
    }

    public void init(JSONObject dataPrefetchProtocol) {
        if (dataPrefetchProtocol != null) {
            // putAll merges, so repeated init calls add keys or overwrite existing ones.
            originProtocol.putAll(dataPrefetchProtocol);
        }
    }

    public void startPrefetch(Uri uri) {
        // Prefetch runs only when the URL carries dataPrefetch set to a true value; "false", "0"
        // or no parameter at all skips it.
        if (!uri.getBooleanQueryParameter("dataPrefetch", false)) {
            return;
        }
        String urlKey = getUrlKey(uri);

        if (originProtocol != null && originProtocol.containsKey(urlKey)) {
            // The protocol value for the key is parsed as an array of DataPrefetches, and a new
            // prefetch for the same key replaces the older one in resMap.
            List<DataPrefetches> dataPrefetch = JSON.parseArray(originProtocol.getString(urlKey), DataPrefetches.class);
            CommonDataPrefetch commonDataPrefetch = new CommonDataPrefetch(uri.toString(), dataPrefetch);
            resMap.put(urlKey, commonDataPrefetch);
        }
    }

    public String getPreloadData(String url) {
        String urlKey = getUrlKey(url);
        if (TextUtils.isEmpty(urlKey)) {
            return "";
        }
        // Removing rather than reading makes each prefetched result a one-time read.
        CommonDataPrefetch commonDataPrefetch = resMap.remove(urlKey);
        if (commonDataPrefetch != null && commonDataPrefetch.cacheData != null) {
            if (!TextUtils.isEmpty(commonDataPrefetch.cacheData.result)) {
                Log.d(TAG, "get cache result success");
                return commonDataPrefetch.cacheData.result;
            } else {
                try {
                    long s = System.currentTimeMillis();
                    Log.d(TAG, "wait result from mtop");
                    // Waits at most two seconds; on timeout the result is returned as it is, which
                    // may be null.
                    commonDataPrefetch.cacheData.latch.await(2, TimeUnit.SECONDS);
                    String nullable = commonDataPrefetch.cacheData.result;
                    long e = System.currentTimeMillis();
                    Log.d(TAG, "get result cost time :" + (e - s));
                    return nullable;
                } catch (Exception e) {
                    Log.d(TAG, "request time out");
                }
            }
        }

        return "";
    }

    /**
     * 获得url域名以及路径 作为key
     */
    public String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private String getUrlKey(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }
}
