/*
 * Routes lifecycle events to one LoadInfo per page code. The records are held in a static
 * concurrent map, and a record is created the first time its code is used. Every public method has
 * the same shape: look up or create the record, then forward the event. An empty or null page code
 * makes the call do nothing. Nothing here removes entries, so a later visit with the same code
 * writes into the record left by the earlier one.
 */
package com.alibaba.wireless.search.aksearch.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoadUtil {

    static {
        Dog.watch(245, "com.alibaba.wireless:divine_search");
    }

    /**
     * Shared across all callers and threads for the life of the process; keys are page codes.
     */
    private final static Map<String, LoadInfo> sSearchResultLoadMap = new ConcurrentHashMap<String, LoadInfo>();

    /**
     * Marks entry and stores the URL; pageTime at onPageOut is measured from this call.
     */
    public static void onPageIn(String pageCode, String url) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPageIn(url);
        }
    }

    public static void onPageId(String pageCode, String pageId) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPageId(pageId);
        }
    }

    /**
     * Starts the loadTime measurement; calling it again restarts it.
     */
    public static void onLoadStart(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onLoadStart();
        }
    }

    public static void onLoadSucceed(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onLoadSucceed();
        }
    }

    public static void onLoadFailed(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onLoadFailed();
        }
    }

    public static void onPreLoadStart(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPreLoadStart();
        }
    }

    public static void onPreLoadSucceed(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPreLoadSucceed();
        }
    }

    public static void onPreLoadFailed(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPreLoadFailed();
        }
    }

    public static void onPageInit(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPageInit();
        }
    }

    public static void onPageDrawStart(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPageDrawStart();
        }
    }

    public static void onUserVisible(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onUserVisible();
        }
    }

    public static void onUserInteractive(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onUserInteractive();
        }
    }

    /**
     * Triggers the log upload in LoadInfo; the record stays in the map afterwards.
     */
    public static void onPageOut(String pageCode) {
        LoadInfo loadInfo = getLoadInfo(pageCode);
        if (loadInfo != null) {
            loadInfo.onPageOut();
        }
    }


    /**
     * Returns null only for an empty or null code. Any other code gets its existing record, or a
     * new one that is stored before it is returned.
     */
    private static LoadInfo getLoadInfo(String pageCode) {
        if (TextUtils.isEmpty(pageCode)) {
            return null;
        }
        if (!sSearchResultLoadMap.containsKey(pageCode)) {
            LoadInfo info = new LoadInfo();
            sSearchResultLoadMap.put(pageCode, info);
            return info;
        } else {
            return sSearchResultLoadMap.get(pageCode);
        }
    }



}
