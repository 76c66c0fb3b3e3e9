/*
 * Prefetches ROC page configurations for page URLs listed in a Spacex config entry. run calls
 * preLoad, which retries URLs in failPage and, if over an hour has passed since the last batch,
 * reads the stored URL list into loadPageConfig. It then registers a Spacex listener that feeds
 * new URL lists through the same loadPageConfig. Large lists are split into three chunks, each
 * fetched on its own thread one URL at a time, with failures kept in the shared static failPage
 * set.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.TaggedTask;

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

public class InitRocPagePreloadTask extends TaggedTask {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Spacex group and key under which the preload URL list is stored and watched.
     */
    public static final String PAGE_PRELOAD_GROUP_NAME = "com.alibaba.mobile.roc";
    public static final String PAGE_PRELOAD_CONFIG_KEY = "preload_page_config";

    /**
     * Query parameter names in a page URL; preloadPageConfig requires at least one of them and
     * renames them to pageId and positionId.
     */
    public static String WX_PID = "__pageId__";
    public static String WX_TPL = "__positionId__";

    /**
     * URLs whose last config request returned no data. It is synchronized because worker-thread
     * callbacks add and remove entries while preLoad may read it.
     */
    public static Set<String> failPage = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Set only by fetchPageUrls, to true when the stored config yielded no URLs; the listener path
     * leaves it unchanged.
     */
    public static boolean CONFIG_EMPTY = true;

    /**
     * Time of the last non-empty batch given to loadPageConfig; starting at 0 makes the first
     * preLoad fetch.
     */
    private static long lastFetchPageUrlsTime = 0;
    /**
     * Starts true and is cleared by the first successful response, which alone logs its JS bundle
     * unless preLoadJS is set.
     */
    private static AtomicBoolean loadJsCache = new AtomicBoolean(true);

    public InitRocPagePreloadTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon iSurgeon = $surgeonFlag;
        // Same ISurgeon guard as every method here: if the id is supported the arguments are
        // dispatched and the body skipped; static methods pass no this.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        }

        preLoad();
        registerSpacex();
    }

    private void registerSpacex() {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        SpacexServiceSupport.instance().registBizGroupListener(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY, new SpacexBizGroupListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataChange(final JSON config) {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, config});
                    return;
                }

                if (Global.isDebug()) {
                    Log.e("roc", "preload onDataChange");
                }
                List<String> pageUrls = new ArrayList<>();
                try {
                    // Expects a JSON array of objects; entries without a non-empty url are
                    // skipped, and a parse failure keeps whatever URLs were collected before it.
                    List<JSONObject> pageConfig = JSON.parseObject(config.toJSONString(), ArrayList.class);
                    if (pageConfig != null) {
                        for (JSONObject urlConfig : pageConfig) {
                            if (!TextUtils.isEmpty(urlConfig.getString("url"))) {
                                pageUrls.add(urlConfig.getString("url"));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Goes straight to loadPageConfig, bypassing preLoad's one-hour check.
                loadPageConfig(pageUrls);
            }
        });
    }

    /**
     * Synchronized entry point that rereads the stored URL list without preLoad's one-hour check.
     */
    public static synchronized void loginPreLoad() {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }

        fetchPageUrls();
    }

    private static void preLoad() {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }

        // Failed URLs are retried on every preLoad, regardless of the time check below.
        if (failPage != null && failPage.size() > 0) {
            retryLoadPageConfig();
        }

        // 1000 * 60 * 60 ms is one hour; a preLoad 30 minutes after a batch skips the fetch.
        if (System.currentTimeMillis() - lastFetchPageUrlsTime > 1000 * 60 * 60) {
            fetchPageUrls();
        }
    }

    private static void fetchPageUrls() {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }

        List<String> pageUrls = new ArrayList<>();
        // If Spacex returns null, toJSONString throws inside the try and the list stays empty, so
        // CONFIG_EMPTY becomes true.
        JSON config = SpacexServiceSupport.instance().getData(PAGE_PRELOAD_GROUP_NAME, PAGE_PRELOAD_CONFIG_KEY);
        try {
            List<JSONObject> pageConfig = JSON.parseObject(config.toJSONString(), ArrayList.class);
            if (pageConfig != null) {
                for (JSONObject urlConfig : pageConfig) {
                    if (!TextUtils.isEmpty(urlConfig.getString("url"))) {
                        pageUrls.add(urlConfig.getString("url"));
                    }
                }
            }
        } catch (Exception e) {

        }

        CONFIG_EMPTY = pageUrls.size() == 0;
        loadPageConfig(pageUrls);
    }

    private static void loadPageConfig(List<String> pageUrls) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{pageUrls});
            return;
        }

        // Empty lists return before the timestamp is set, so an empty config does not delay the
        // next fetch.
        if (pageUrls == null || pageUrls.size() == 0) {
            return;
        }
        lastFetchPageUrlsTime = System.currentTimeMillis();
        int all = pageUrls.size();
        // Fewer than 12 URLs (oneThird below 4) go out as one chunk, and the two empty chunks
        // return at once. 11 URLs gives oneThird 3 and one thread; 14 gives oneThird 4 and chunks
        // of 4, 4 and 6, the last taking the remainder.
        int oneThird = all / 3;
        List<String> oneThirdPageUrls = new ArrayList<>();
        List<String> twoThirdPageUrls = new ArrayList<>();
        List<String> langPageUrls = new ArrayList<>();
        //数量很少时，一次请求
        if (oneThird < 4) {
            oneThirdPageUrls.addAll(pageUrls);
        } else {
            oneThirdPageUrls = pageUrls.subList(0, oneThird);
            twoThirdPageUrls = pageUrls.subList(oneThird, 2 * oneThird);
            langPageUrls = pageUrls.subList(2 * oneThird, all);

        }
        preloadPageConfig(oneThirdPageUrls, false);
        preloadPageConfig(twoThirdPageUrls, false);
        preloadPageConfig(langPageUrls, false);
    }

    private static void preloadPageConfig(final List<String> pageUrls, final boolean preLoadJS) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{pageUrls, preLoadJS});
            return;
        }

        if (pageUrls == null || pageUrls.size() == 0) {
            return;
        }
        // Each chunk gets a new thread that requests its URLs in order. Since each request blocks
        // on a latch, chunks run in parallel but URLs within a chunk do not.
        Thread th = new Thread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                for (String url : pageUrls) {
                    preloadPageConfig(url, null, preLoadJS);
                }
            }
        });
        th.start();
    }

    private static void preloadPageConfig(final String url, final NetDataListener listener, final boolean preLoadJS) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{url, listener, preLoadJS});
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A query of ?__pageId__=p1&x=2&__weex__=1 passes the check and yields queryParams
        // {pageId=p1, x=2}; a URL with neither id parameter is skipped.
        Uri uri = Uri.parse(url);
        String positionId = uri.getQueryParameter(WX_TPL);
        String pageId = uri.getQueryParameter(WX_PID);
        if ((TextUtils.isEmpty(positionId)) && (TextUtils.isEmpty(pageId))) {
            return;
        }
        Map<String, String> queryParams = new HashMap();
        for (String key : uri.getQueryParameterNames()) {
            if (!TextUtils.isEmpty(key)) {
                if (WX_PID.equals(key)) {
                    queryParams.put("pageId", uri.getQueryParameter(key));
                } else if (WX_TPL.equals(key)) {
                    queryParams.put("positionId", uri.getQueryParameter(key));
                } else if (!"__weex__".equals(key)) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
            }
        }
        // Lets this worker thread wait for the asynchronous callback, which counts down after
        // recording the result.
        final CountDownLatch mWeexRequestLatch = new CountDownLatch(1);
        PageConfigFetcher.getPageConfig(false, positionId, pageId, queryParams, url, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }

                PageConfigResponse pageConfig = (PageConfigResponse) netResult.getData();
                // Success means a response whose getData is non-null; the URL then leaves
                // failPage, otherwise it is added for the next preLoad retry.
                if ((pageConfig != null) && (pageConfig.getData() != null)) {
                    failPage.remove(url);

                    // compareAndSet lets exactly one successful response across all threads take
                    // this branch; every shown caller passes preLoadJS false, so later successes
                    // log nothing.
                    if (loadJsCache.compareAndSet(true, false)) {
                        com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(pageConfig.getData().getCombineDependencies(), null));
                        loadJsCache.set(false);
                    } else {
                        if (preLoadJS) {
                            com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(pageConfig.getData().getCombineDependencies(), null));
                        }
                    }
                } else {
                    failPage.add(url);
                }
                if (listener != null) {
                    listener.onDataArrive(netResult);
                }
                mWeexRequestLatch.countDown();
            }

            @Override
            public void onProgress(String s, int i, int j) {

                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, s, i, j});
                    return;
                }
            }
        });
        try {
            // Waits at most 120 seconds; on timeout or interruption the loop moves on, and the URL
            // is marked failed only if the callback later reports no data.
            mWeexRequestLatch.await(120L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (Global.isDebug()) {
            com.alibaba.wireless.core.util.Log.d("pagepreload", "finish pageconfig request url:" + url);
        }
    }

    private static void retryLoadPageConfig() {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[0]);
            return;
        }

        List<String> pageUrls = new ArrayList<>();
        // Copies the set into a list, so the retry thread iterates a snapshot while callbacks
        // change failPage; all retries run on one thread.
        pageUrls.addAll(failPage);
        preloadPageConfig(pageUrls, false);
    }
}
