/*
 * Preloads page configs for ROC pages whose URLs are listed in the "preload_page_config" entry of
 * the "com.alibaba.mobile.roc" Spacex group. URLs are read at launch and again whenever Spacex
 * reports a change. Each URL's query string becomes request parameters for PageConfigFetcher, and
 * worker threads wait on a latch for each reply in turn. URLs whose reply lacks data collect in
 * the shared failPage set and are retried on the next preLoad. lastFetchPageUrlsTime limits list
 * fetches to one per hour. The same group's "weex_pref_config" entry resizes CombineDependUtil's
 * caches and is passed to WeexThunder.
 */
package com.alibaba.wireless.launch.init.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.weex.thunder.WeexThunder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RocPagePreloadInitTask extends BaseInitTask {
    /**
     * Query parameter names carrying the page id and position id. preloadPageConfig sends them as
     * "pageId" and "positionId".
     */
    public static String WX_PID = "__pageId__";
    public static String WX_TPL = "__positionId__";
    public static final String PAGE_PRELOAD_GROUP_NAME = "com.alibaba.mobile.roc";
    public static final String PAGE_PRELOAD_CONFIG_KEY = "preload_page_config";
    /**
     * Synchronized because fetch threads add and remove URLs concurrently while
     * retryLoadPageConfig copies the set.
     */
    public static Set<String> failPage = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Set by fetchPageUrls: true when the fetched list had no usable URL, false otherwise. The
     * Spacex change listener does not update it.
     */
    public static boolean CONFIG_EMPTY = true;
    /**
     * Milliseconds at the last loadPageConfig call with a non-empty list. Starting at 0 makes the
     * first preLoad fetch.
     */
    private static long lastFetchPageUrlsTime = 0;
    /**
     * Starts true. The first successful reply that sees it true logs the JS bundle and clears it,
     * whatever loadJs is.
     */
    private static AtomicBoolean loadJsCache = new AtomicBoolean(true);

    @Override
    public void execute(String weexBundleLoaded) {
        // preLoad's fetchPageUrls sleeps one second on this thread. The page requests themselves
        // run on threads that loadPageConfig starts.
        preLoad();
        registerSpacex();
    }

    /**
     * 注册Spacex监听器
     */
    private void registerSpacex() {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                if (Global.isDebug()) {
                    Log.e("roc", "preload onDataChange");
                }

                List<String> urlList = new ArrayList<>();
                try {
                    // Round-trips the value through a JSON string to read it as a list. Entries
                    // without a non-empty "url" are skipped, and a parse or cast error keeps
                    // whatever URLs were gathered before it.
                    List<JSONObject> jsonObjectList = JSON.parseObject(json.toJSONString(), ArrayList.class);
                    if (jsonObjectList != null) {
                        for (JSONObject jsonObject : jsonObjectList) {
                            if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                                urlList.add(jsonObject.getString("url"));
                            }
                        }
                    }
                } catch (Exception e) {
                }

                loadPageConfig(urlList);
            }
        });

        registerWeexCache();
    }

    /**
     * Applies "weex_pref_config" now and again on every change. A positive cache_size that differs
     * from MAX_CORE_BUNDLE_SIZE resizes the cache, a positive buff_size replaces STRING_BUFF_SIZE,
     * and WeexThunder then receives the whole object.
     */
    private void registerWeexCache() {
        JSONObject config;
        SpacexService spacexService = SpacexServiceSupport.instance();
        try {
            config = (JSONObject) spacexService.getData(PAGE_PRELOAD_GROUP_NAME, "weex_pref_config");
            if (Global.isDebug()) {
                Log.e("roc", "weex_config get");
            }
            // A missing entry or key throws here, either from the null config or from unboxing a
            // null Integer. The empty catch then skips the rest of this setup, but the listener
            // below is still registered.
            int cache_size = config.getInteger("cache_size");
            int buff_size = config.getInteger("buff_size");

            if (cache_size > 0 && cache_size != CombineDependUtil.MAX_CORE_BUNDLE_SIZE) {
                CombineDependUtil.resizeCacheSize(cache_size);
            }

            if (buff_size > 0) {
                CombineDependUtil.STRING_BUFF_SIZE = buff_size;
            }

            WeexThunder.getInstance().setup(config);
        } catch (Exception e) {
        }

        spacexService.registBizGroupListener(PAGE_PRELOAD_GROUP_NAME, "weex_pref_config", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                if (Global.isDebug()) {
                    Log.e("roc", "weex_config onDataChange");
                }

                List<String> urlList = new ArrayList<>();
                try {
                    // Payloads that are not JSON objects are ignored.
                    if (json instanceof JSONObject) {
                        JSONObject config = (JSONObject) json;

                        int cache_size = config.getInteger("cache_size");
                        int buff_size = config.getInteger("buff_size");

                        if (cache_size > 0 && cache_size != CombineDependUtil.MAX_CORE_BUNDLE_SIZE) {
                            CombineDependUtil.resizeCacheSize(cache_size);
                        }

                        if (buff_size > 0) {
                            CombineDependUtil.STRING_BUFF_SIZE = buff_size;
                        }

                        WeexThunder.getInstance().setup(config);
                    }
                } catch (Exception e) {
                }

                loadPageConfig(urlList);
            }
        });
    }

    /**
     * Fetches without checking the hourly limit. It is synchronized on the class together with
     * preLoad, so the two never overlap.
     */
    public synchronized static void loginPreLoad() {
        fetchPageUrls();
    }

    /**
     * Retries failed pages first, then refetches the URL list if more than 3,600,000 ms have
     * passed. For example, with the last load at time 0, a call at 3,600,001 fetches and a call at
     * 3,599,999 does not.
     */
    public synchronized static void preLoad() {
        if (failPage != null && failPage.size() > 0) {
            retryLoadPageConfig();
        }

        if (System.currentTimeMillis() - lastFetchPageUrlsTime > 3600 * 1000) {
            fetchPageUrls();
        }
    }

    private static void fetchPageUrls() {
        List<String> urlList = new ArrayList<>();
        // Reads the current Spacex value instead of waiting for a change. A null value throws on
        // toJSONString, which leaves the list empty and sets CONFIG_EMPTY to true.
        JSON json = SpacexServiceSupport.instance().getData(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY);
        try {
            List<JSONObject> jsonObjectList = JSON.parseObject(json.toJSONString(), ArrayList.class);
            if (jsonObjectList != null) {
                for (JSONObject jsonObject : jsonObjectList) {
                    if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                        urlList.add(jsonObject.getString("url"));
                    }
                }
            }
        } catch (Exception e) {

        }

        if(urlList.size() == 0){
            CONFIG_EMPTY = true;
        }
        else{
            CONFIG_EMPTY = false;
        }

        // Waits one second on the calling thread, which holds the class lock, before starting any
        // requests. An interruption is printed and loading goes ahead.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        loadPageConfig(urlList);
    }

    /**
     * An empty list returns before the timestamp is set, so it does not reset the hourly limit.
     * The list is cut into thirds, and each non-empty part gets its own thread.
     */
    private static void loadPageConfig(List<String> urlCollection) {
        if (urlCollection == null || urlCollection.size() == 0) {
            return;
        }

        List<String> oldUrlCollection = null;
        List<String> notLoadJsUrlCollection = new ArrayList<>();
        List<String> loadJsUrlCollection = new ArrayList<>();
        lastFetchPageUrlsTime = System.currentTimeMillis();

        int collectionSize = urlCollection.size();
        // Example: 12 URLs give partSize 4 and the slices [0,4), [4,8) and [8,12). 14 URLs give 4,
        // 4 and 6, the last slice taking the remainder. 11 URLs give partSize 3, so all 11 go in
        // one list and the other two stay empty and are skipped.
        int partSize = collectionSize / 3;
        if (partSize < 4) {//数量太少，没有拆分的必要
            oldUrlCollection = new ArrayList<>();
            oldUrlCollection.addAll(urlCollection);
        } else {
            oldUrlCollection = urlCollection.subList(0, partSize);
            notLoadJsUrlCollection = urlCollection.subList(partSize, partSize * 2);
            loadJsUrlCollection = urlCollection.subList(partSize * 2, collectionSize);
        }

        preloadPageConfig(oldUrlCollection, false);
        preloadPageConfig(notLoadJsUrlCollection, false);
        preloadPageConfig(loadJsUrlCollection, false);
    }

    /**
     * A single new thread walks the list. Each call blocks until its reply arrives, so the URLs of
     * one list are requested one after another.
     */
    public static void preloadPageConfig(final List<String> urlCollection, final boolean loadJs) {
        if (urlCollection == null || urlCollection.size() == 0)
            return;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urlCollection) {
                    preloadPageConfig(url, null, loadJs);
                }
            }

        });
        t.start();
    }

    /**
     * Returns without a request when url is empty or has neither a position id nor a page id.
     * Otherwise it blocks the caller for up to 120 seconds waiting for the reply.
     */
    public static void preloadPageConfig(final String url, final NetDataListener listener, final boolean loadJs) {
        if (TextUtils.isEmpty(url))
            return;

        Uri parseUri = Uri.parse(url);
        final String appId = parseUri.getQueryParameter(WX_TPL);
        final String pageId = parseUri.getQueryParameter(WX_PID);
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(pageId))
            return;

        // Renames the page id and position id parameters, drops "__weex__" and copies the rest.
        // For example, "?__pageId__=7&a=1&__weex__=true" becomes {pageId=7, a=1}. A repeated name
        // keeps the first value, which is what getQueryParameter returns.
        Map<String, String> param = new HashMap<String, String>();
        Set<String> paramSet = parseUri.getQueryParameterNames();
        for (String urlParam : paramSet) {
            if (!TextUtils.isEmpty(urlParam)) {
                if (WX_PID.equals(urlParam)) {
                    param.put("pageId", parseUri.getQueryParameter(urlParam));
                    continue;
                }
                if (WX_TPL.equals(urlParam)) {
                    param.put("positionId", parseUri.getQueryParameter(urlParam));
                    continue;
                }
                if ("__weex__".equals(urlParam)) {
                    continue;
                }

                param.put(urlParam, parseUri.getQueryParameter(urlParam));
            }
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        NetDataListener mainLoader = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                PageConfigResponse response = (PageConfigResponse) netResult.getData();
                // A reply with data removes the URL from failPage. Any other reply adds it, so
                // retryLoadPageConfig picks it up later.
                if (response != null && response.getData() != null) {
                    failPage.remove(url);

                    if (loadJsCache.get()) {
                        com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(response.getData().getCombineDependencies(), null));
                        loadJsCache.set(false);
                    } else if (loadJs) {
                        com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(response.getData().getCombineDependencies(), null));
                    }

                } else {
                    failPage.add(url);
                }

                // The caller's listener runs before the latch is released, inside the same
                // callback.
                if (listener != null)
                    listener.onDataArrive(netResult);
                countDownLatch.countDown();
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        };

        PageConfigFetcher.getPageConfig(false, appId, pageId, param, url, mainLoader);

        // After a timeout the thread moves on. Whether the URL ends up in failPage then depends on
        // whether a reply still arrives later.
        try {
            //等待请求返回，最多120秒
            countDownLatch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (Global.isDebug()) {
            com.alibaba.wireless.core.util.Log.d("preloader", "finish pageconfig request url:" + url);
        }
    }

    public static void retryLoadPageConfig() {
        // Copies the set first because reply callbacks add and remove entries while the retry
        // runs.
        List<String> urlCollection = new ArrayList<>();
        urlCollection.addAll(failPage);
        preloadPageConfig(urlCollection, false);
    }

    @Override
    public String getTaskName() {
        return "roc_page_preload";
    }
}
