/*
 * Prefetches page configurations for URLs listed under a remote config key. preLoad first retries
 * URLs whose last fetch failed. Then, if more than an hour has passed since a non-empty list was
 * last loaded, it reads the list and hands it to loadPageConfig, which splits it into up to three
 * lists, each fetched on its own thread one URL at a time. Responses update the shared failPage
 * set, and the first successful one also downloads its combined JS dependencies. execute then
 * registers listeners so that pushed changes to the URL list or the cache settings are applied.
 */
package com.alibaba.wireless.common.init.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.model.PageConfigDO;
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
     * WX_TPL and WX_PID are query parameter names. A URL is fetched only if it carries at least
     * one of them, and they are sent as positionId and pageId.
     */
    public static String WX_TPL = "__positionId__";
    public static String WX_PID = "__pageId__";
    public static final String PAGE_PRELOAD_GROUP_NAME = "com.alibaba.mobile.roc";
    public static final String PAGE_PRELOAD_CONFIG_KEY = "preload_page_config";
    /**
     * Holds URLs whose last fetch returned no data. It is synchronized because callbacks on
     * several fetch threads add and remove entries while preLoad reads it.
     */
    public static Set<String> failPage = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Starts true. fetchPageUrls sets it to false after reading a non-empty URL list and back to
     * true after reading an empty one.
     */
    public static boolean CONFIG_EMPTY = true;
    /**
     * Set by loadPageConfig whenever it receives a non-empty list, whether from fetchPageUrls or
     * from a listener. Starting at zero makes the first preLoad fetch.
     */
    private static long lastFetchPageUrlsTime = 0;
    /**
     * Cleared after the first successful response downloads its combined dependencies, so later
     * responses skip that download.
     */
    private static AtomicBoolean loadJsCache = new AtomicBoolean(true);

    @Override
    public String getTaskName() {
        return "roc_page_preload";
    }

    @Override
    public void execute(String processName) {
        // preLoad runs first, so its config read and one-second pause happen on the calling thread
        // before any listener is registered.
        preLoad();
        registerSpacex();
    }


    private void registerSpacex() {
        SpacexService mSpacex = SpacexServiceSupport.instance();
        mSpacex.registBizGroupListener(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                if (Global.isDebug()) {
                    Log.e("roc", "preload onDataChange");
                }
                List<String> urls = new ArrayList<>();
                try {
                    List<JSONObject> urlJsons = JSON.parseObject(data.toJSONString(), ArrayList.class);
                    if (urlJsons != null) {
                        for (JSONObject urlJson : urlJsons) {
                            if (!TextUtils.isEmpty(urlJson.getString("url"))) {
                                urls.add(urlJson.getString("url"));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                loadPageConfig(urls);
            }
        });
        registerWeexCache();
    }

    /**
     * Applies the cache settings once from the current config, then listens for changes. If the
     * group or either key is missing, the cast, the lookup or the unboxing of a null Integer
     * throws, and the catch leaves the current settings unchanged.
     */
    private void registerWeexCache() {
        final String WEEX_PREF_GROUP = "weex_pref_config";
        SpacexService mSpacex = SpacexServiceSupport.instance();
        try {
            JSONObject settings = (JSONObject) mSpacex.getData(PAGE_PRELOAD_GROUP_NAME, WEEX_PREF_GROUP);
            if (Global.isDebug()) {
                Log.e("roc", "weex_config get");
            }

            int cacheSize = settings.getInteger("cache_size");
            int buff_size = settings.getInteger("buff_size");
            // A cache size of zero or less, or one equal to MAX_CORE_BUNDLE_SIZE, causes no
            // resize. For example, cache_size 0 leaves the cache as it is.
            if (cacheSize > 0 && cacheSize != CombineDependUtil.MAX_CORE_BUNDLE_SIZE) {
                CombineDependUtil.resizeCacheSize(cacheSize);
            }
            if (buff_size > 0) {
                CombineDependUtil.STRING_BUFF_SIZE = buff_size;
            }
        } catch (Exception e) {

        }

        mSpacex.registBizGroupListener(PAGE_PRELOAD_GROUP_NAME, WEEX_PREF_GROUP, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                if (Global.isDebug()) {
                    Log.e("roc", "weex_config onDataChange");
                }
                List<String> urls = new ArrayList<>();
                try {
                    // Only an object payload is applied, with the same checks as the initial read.
                    if (data instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) data;
                        int cacheSize = jsonObject.getInteger("cache_size");
                        int buff_size = jsonObject.getInteger("buff_size");
                        if (cacheSize > 0 && cacheSize != CombineDependUtil.MAX_CORE_BUNDLE_SIZE) {
                            CombineDependUtil.resizeCacheSize(cacheSize);
                        }
                        if (buff_size > 0) {
                            CombineDependUtil.STRING_BUFF_SIZE = buff_size;
                        }
                    }
                } catch (Exception e) {
                }

                // The list is empty here, so loadPageConfig returns immediately without touching
                // lastFetchPageUrlsTime.
                loadPageConfig(urls);
            }
        });
    }

    /**
     * 登录后拉取配置preload
     */
    public static synchronized void loginPreLoad() {
        // Skips the hourly check that preLoad applies, so a login re-reads the list immediately.
        fetchPageUrls();
    }

    /**
     * Both entry points are synchronized on the class, so they never interleave, and the
     * one-second sleep in fetchPageUrls runs while the lock is held.
     */
    public static synchronized void preLoad() {
        //拉取上次失败页面
        if (failPage != null && failPage.size() > 0) {
            // The retry starts its own thread and is not waited for.
            retryLoadPageConfig();
        }
        //每隔1小时拉取配置进行preload
        if (System.currentTimeMillis() - lastFetchPageUrlsTime > 60 * 60 * 1000) {
            fetchPageUrls();
        }

    }

    //拉取配置
    private static void fetchPageUrls() {
        List<String> urls = new ArrayList<>();
        // A null result from the config service throws on toJSONString. The catch then leaves urls
        // empty.
        JSON json = SpacexServiceSupport.instance().getData(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY);
        try {
            List<JSONObject> urlJsons = JSON.parseObject(json.toJSONString(), ArrayList.class);
            if (urlJsons != null) {
                for (JSONObject urlJson : urlJsons) {
                    if (!TextUtils.isEmpty(urlJson.getString("url"))) {
                        urls.add(urlJson.getString("url"));
                    }
                }
            }
        } catch (Exception e) {

        }
        // The flag reflects only this read, made before any page is fetched.
        if (urls.size() == 0) {
            CONFIG_EMPTY = true;
        } else {
            CONFIG_EMPTY = false;
        }
        try {
            // Pauses the calling thread for one second before any fetch thread starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loadPageConfig(urls);

    }


    /**
     * Null or empty lists return before the timestamp is set, so an empty config does not postpone
     * the next hourly fetch.
     */
    private static void loadPageConfig(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }

        lastFetchPageUrlsTime = System.currentTimeMillis();
        int size = urls.size();
        // Lists with fewer than 12 URLs (subSize under 4) go to a single thread. For example, 14
        // URLs give subSize 4 and the ranges [0,4), [4,8) and [8,14), with the last range taking
        // the remainder.
        int subSize = size / 3;
        List<String> sub1Urls = new ArrayList<>();
        List<String> sub2Urls = new ArrayList<>();
        List<String> sub3Urls = new ArrayList<>();
        if (subSize < 4) {
            sub1Urls.addAll(urls);
        } else {
            sub1Urls = urls.subList(0, subSize);
            sub2Urls = urls.subList(subSize, subSize * 2);
            sub3Urls = urls.subList(subSize * 2, size);
        }
        // Each call starts its own thread, and empty sublists return without starting one.
        preloadPageConfig(sub1Urls);
        preloadPageConfig(sub2Urls);
        preloadPageConfig(sub3Urls);
    }


    public static void preloadPageConfig(final List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // Each thread fetches its URLs in order and blocks on each one until the response or the
        // 120-second timeout, so a slow page delays the rest of its list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    preloadPageConfig(url, null);
                }
            }
        }).start();
    }

    /**
     * Fetches one page's config and blocks until the callback runs or 120 s pass. The optional
     * listener receives the raw result after failPage is updated. URLs with neither parameter
     * return without any request or change to failPage.
     */
    public static void preloadPageConfig(final String url, NetDataListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        String pos = uri.getQueryParameter(WX_TPL);
        String pageId = uri.getQueryParameter(WX_PID);
        if (!TextUtils.isEmpty(pos) || !TextUtils.isEmpty(pageId)) {
            // For example, "?__pageId__=7&x=1&__weex__=1" yields {pageId=7, x=1}, because __weex__
            // is dropped. For a repeated key, getQueryParameter returns its first value.
            Map<String, String> mParamMap = new HashMap<>();
            Set<String> name = uri.getQueryParameterNames();
            for (String key : name) {
                if (!TextUtils.isEmpty(key)) {
                    if (WX_PID.equals(key)) {
                        mParamMap.put("pageId", uri.getQueryParameter(key));
                    } else if (WX_TPL.equals(key)) {
                        mParamMap.put("positionId", uri.getQueryParameter(key));
                    } else if ("__weex__".equals(key)) {
                        //不做
                    } else {
                        mParamMap.put(key, uri.getQueryParameter(key));
                    }
                }
            }
            // The latch turns the asynchronous fetch into a blocking call for the current thread.
            final CountDownLatch latch = new CountDownLatch(1);
            PageConfigFetcher.getPageConfig(false, pos, pageId, mParamMap, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    PageConfigResponse pageResponse = (PageConfigResponse) netResult.getData();
                    // A missing response or data marks the URL for retry, and a later success
                    // removes it.
                    if (pageResponse == null || pageResponse.getData() == null) {
                        failPage.add(url);
                    } else {
                        failPage.remove(url);
                        if (loadJsCache.get()) {
                            PageConfigDO pageConfigDO = pageResponse.getData();
                            CombineDependUtil.getJsBundle(pageConfigDO.getCombineDependencies(), null);
                            loadJsCache.set(false);
                        }

                    }
                    if (listener != null) {
                        listener.onDataArrive(netResult);
                    }
                    latch.countDown();
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
            try {
                // On timeout await returns false and the thread moves on. failPage changes only if
                // and when the callback runs.
                latch.await(120, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Global.isDebug()) {
                com.alibaba.wireless.core.util.Log.d("devuser", "finish pageconfig request url:" + url);
            }
        }

    }


    /**
     * Copies failPage into a new list so the background thread iterates a snapshot while callbacks
     * add and remove entries.
     */
    public static void retryLoadPageConfig() {
        List<String> urls = new ArrayList<>();
        urls.addAll(failPage);
        preloadPageConfig(urls);
    }

}
