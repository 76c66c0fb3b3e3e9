/*
 * Loads search input page data in two steps and prefetches search result data. requestSearchInput
 * first delivers cached data, or bundled default data, synchronously. It then sends an mtop
 * request whose SearchInputDataListener saves the fresh page and delivers it again, so one request
 * can call the listener twice. Cached data lives in two stores keyed by buildCacheKey: dataMap
 * keeps parsed objects in memory, and cache keeps the JSON form. A string under the plain key is
 * read last and is removed on every save. requestRecommendData is independent and hands a prefetch
 * config to PagePrefetchManager.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser;
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.search.refactor.input.SearchInputPageData;
import com.alibaba.wireless.util.AliEnvUtil;

import device.DeviceIdProvider;
import inputcache.InputPageCacheHelper;
import app.share.intent.ShareKeywordParser;
import base.Env;
import logging.AppLog;
import logging.GlobalFlags;
import app.prefetch.PagePrefetchManager;
import searchprefetch.SearchPrefetchCallback;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchInputRequestApi {
    /**
     * Holds the JSON form under the "_json" key and may hold a string form under the plain key;
     * getCachedInputData reads both.
     */
    public static final ContainerCacheFacade cache = new ContainerCacheFacade("KEY_SEARCH_INPUT");
    /**
     * Maps "_json" keys to parsed SearchInputPageData objects for the life of the process.
     */
    public static final HashMap dataMap = new HashMap();

    /**
     * During one requestSearchInput call, onDataArrive may be called once with cached or default
     * data and once more with network data.
     */
    public interface RequestListener<T> {
        public void onDataArrive(T data);
    }

    /** 构建输入页数据在ContainerCacheFacade中的存储key */
    public static String buildCacheKey(String inputPageDataCacheKey) {
        // For example, a key "abc" becomes "abc_json", so the parsed and JSON forms share one key
        // while the plain key stays free for the string form.
        return inputPageDataCacheKey + "_json";
    }

    /**
     * 存储输入页数据
     * @param inputPageDataCacheKey key
     * @param dataObj data
     * @param pageData bean
     */
    public static void saveInputPageData(String inputPageDataCacheKey, JSONObject dataObj, SearchInputPageData pageData) {
        String dataKey = buildCacheKey(inputPageDataCacheKey);
        // The memory entry is written synchronously, so it is visible at once, while the cache
        // writes below are asynchronous.
        dataMap.put(dataKey, pageData);
        cache.putObjectAsync(dataKey, dataObj);
        // Removing the plain-key entry leaves only the JSON form on disk for this page.
        cache.removeObjectAsync(inputPageDataCacheKey);
    }

    /**
     * 读取ContainerCacheFacade中的输入页数据<br/>
     * 读取顺序: 1、先读SearchInputPageData字段 2、再读JSON 3、最后读String
     * @return cacheData 输入页数据
     */
    public static Object getCachedInputData(String inputPageDataCacheKey) {
        String dataKey = buildCacheKey(inputPageDataCacheKey);
        // The lookup order goes from cheapest to most costly: an object needing no parsing, then
        // JSON needing conversion, then a string needing full parsing.
        SearchInputPageData cacheData = (SearchInputPageData) dataMap.get(dataKey);
        if (cacheData != null) {
            // 此数据不被序列化，有限性能最佳
            return cacheData;
        } else {
            JSON json = (JSON) cache.getObject(dataKey);
            if (json != null) {
                return json;
            } else {
                // Returns null when neither store has an entry; the caller then falls back to the
                // bundled default JSON.
                return (String) cache.getObject(inputPageDataCacheKey);
            }
        }
    }

    /**
     * 拉取搜索页数据
     */
    public static void requestSearchInput(Context ctx, Intent intent, final RequestListener<SearchInputPageData> requestListener) {
        String source = ShareKeywordParser.getIntentExtra(intent, "source"); // 搜索来源
        String subScene = ShareKeywordParser.getIntentExtra(intent, "subScene"); // 搜索子场景
        String searchScene = ShareKeywordParser.getIntentExtra(intent, "searchScene"); // 搜索场景
        if (TextUtils.isEmpty(searchScene)) {
            // The cache key below therefore uses sceneName whenever searchScene is empty.
            searchScene = ShareKeywordParser.getIntentExtra(intent, "sceneName"); // 默认为sceneName
        }
        // Each combination of source, subScene and scene gets its own cache entry.
        final String inputPageDataCacheKey = InputPageCacheHelper.buildKey("alibaba-search-input", source, subScene, searchScene);

        // step1.先试着读一下本地缓存数据，没有缓存时使用本地兜底数据
        SearchInputPageData searchInputPageData;
        // Any exception while reading or parsing is logged and treated as no data, so the network
        // request below still runs.
        try {
            long startTime = SystemClock.elapsedRealtime();
            Object cacheData = getCachedInputData(inputPageDataCacheKey);
            if (cacheData instanceof SearchInputPageData) {
                // 内存缓存
                searchInputPageData = (SearchInputPageData) cacheData;
            } else if (cacheData instanceof JSON) {
                // 非纯内存缓存，CacheData是JSON
                searchInputPageData = JSON.toJavaObject(((JSON) cacheData), SearchInputPageData.class);
            } else if (cacheData instanceof String) {
                // 非纯内存缓存，CacheData是String
                searchInputPageData = JSON.parseObject((String) cacheData, SearchInputPageData.class);
            } else {
                String localJson = InputPageCacheHelper.getDefaultJson();
                searchInputPageData = JSON.parseObject(localJson, SearchInputPageData.class);
            }
            if (GlobalFlags.isDebuggable()) {
                AppLog.logDebug("SearchInputRequestApi",
                        "getInputPageData time:" + (SystemClock.elapsedRealtime() - startTime));
            }
        } catch (Exception e) {
            AppLog.errorThrowable("SearchInputRequestApi", "getInputFromCache exception", e);
            searchInputPageData = null;
        }
        if (searchInputPageData != null) {
            // This first delivery runs synchronously on the caller's thread, before the network
            // request is sent.
            requestListener.onDataArrive(searchInputPageData);
        }

        // step2.请求新数据
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        api.VERSION = "2.0";
        api.put("appId", "39799");
        api.put("isGray", Env.isGray());
        JSONObject params = new JSONObject();
        params.put("bizName", "page");
        String passParams = ShareKeywordParser.getIntentExtra(intent, "passParams"); // 业务透传
        String verticalProductFlag = ShareKeywordParser.getIntentExtra(intent, "verticalProductFlag");
        // When the intent gives no flag, it comes from sceneName: "factory" gives "wapfactory",
        // "industry" gives "wapindustry", and anything else, including no value, gives
        // "wapmarket".
        if (TextUtils.isEmpty(verticalProductFlag)) {
            String sceneName = ShareKeywordParser.getIntentExtra(intent, "sceneName");
            if ("factory".equals(sceneName)) {
                verticalProductFlag = "wapfactory";
            } else if ("industry".equals(sceneName)) {
                verticalProductFlag = "wapindustry";
            } else {
                verticalProductFlag = "wapmarket";
            }
        }
        try {
            params.put("source", source);
            params.put("subScene", subScene);
            params.put("searchScene", searchScene);
            params.put("originalUrl", ShareKeywordParser.getActivityExtra(ctx, "jump_url"));
            params.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(ctx));
            params.put("tags", ShareKeywordParser.getIntentExtra(intent, "tags"));
            params.put("filtOfferTags", ShareKeywordParser.getIntentExtra(intent, "filtOfferTags"));
            params.put("filtId", ShareKeywordParser.getIntentExtra(intent, "filtId"));
            params.put("categoryId", ShareKeywordParser.getIntentExtra(intent, "categoryId"));
            params.put("verticalProductFlag", verticalProductFlag);
            params.put("passParams", passParams);
            // Business parameters go out as one serialized JSON string under "params". If a
            // JSONException is thrown before this put, the request is still sent, but without
            // "params".
            api.put("params", params.toJSONString());
        } catch (JSONException e) {
            AppLog.errorThrowable("SearchInputRequestApi", "requestSearchInput exception", e);
        }
        // 请求接口并解析
        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(api, POJOResponse.class), new SearchInputDataListener(requestListener, inputPageDataCacheKey));
    }

    /**
     * 预取搜索结果页数据
     * @param uri 当前请求的uri
     * @param intent 当前intent
     */
    public static void requestRecommendData(Uri uri, Intent intent) {
        String tabCode = ShareKeywordParser.getIntentExtra(intent, "tabCode");
        if (TextUtils.isEmpty(tabCode)) {
            // Without a tabCode in the intent, the prefetch targets "productTab".
            tabCode = "productTab";
        }

        FilterModelParser filterModelParser = new FilterModelParser();
        // The keywords and pageDisplayType of the parsed model are copied into the parameters, and
        // the whole model is serialized into the request field.
        FilterModel filterModel = filterModelParser.parseIntent(intent);

        QuickSearchParams quickSearchParams = new QuickSearchParams();
        quickSearchParams.setAppName("android");
        quickSearchParams.setSearchScene("app");
        quickSearchParams.setInterfaceName("searchMainInterface");
        quickSearchParams.setSceneName("search");
        quickSearchParams.setInitialRequest("true");
        quickSearchParams.setTabCode(tabCode);
        quickSearchParams.setKeywords(filterModel.keywords);
        quickSearchParams.setPageLayoutType(filterModel.pageDisplayType);
        quickSearchParams.setRequest(JSON.toJSONString(filterModel));
        quickSearchParams.setIsGray(String.valueOf(Env.isGray()));
        // The debug prerelease environment override is read only when AliEnvUtil.getEnv() is 1.
        if (AliEnvUtil.getEnv() == 1) {
            String env = (String) new ContainerCacheFacade("ALIBABA_DEBUG").getObject("search_pre_env");
            // An empty or missing debug value leaves the prerelease setting unset.
            if (!TextUtils.isEmpty(env)) {
                quickSearchParams.setCbuPrerelease(env);
            }
        }
        String pageLifecycleId = ShareKeywordParser.getIntentExtra(intent, "pageLifecycleId");
        if (!TextUtils.isEmpty(pageLifecycleId)) {
            // pageLifecycleId is passed on only when the intent carries a non-empty value.
            quickSearchParams.setPageLifecycleId(pageLifecycleId);
        }

        JSONObject mutilParams = c_2.c("appId", "32517");
        // The quick-search parameters are serialized into one JSON string under "params".
        mutilParams.put("params", JSON.toJSONString(quickSearchParams));

        // These six parameter names reach the prefetch config through setWhiteListParams.
        ArrayList<String> blackList = new ArrayList<>(15);
        blackList.add("local_utdid");
        blackList.add("gray");
        blackList.add("pageLayoutType");
        blackList.add("pageDisplayType");
        blackList.add("searchBy");
        blackList.add("tabId");

        PFMtopConfig pFMtopConfig = new PFMtopConfig();
        pFMtopConfig.setApi("mtop.relationrecommend.WirelessRecommend.recommend");
        pFMtopConfig.setVersion("2.0");
        pFMtopConfig.setApiParams(mutilParams);
        pFMtopConfig.setWhiteListParams(blackList);
        // Hands the config, the current uri and a SearchPrefetchCallback to the shared
        // PagePrefetchManager.
        PagePrefetchManager.getInstance().doPrefetch(pFMtopConfig, uri, true, new SearchPrefetchCallback());
    }
}
