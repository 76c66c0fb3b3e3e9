/*
 * Takes a page url, reads its query parameters and loads that page's configuration, either from
 * the "weex_roc_plugin" cache or by a synchronous network request. From a successful configuration
 * it collects the CDN urls of the combined dependencies and asks CombineDependUtil to preload them
 * into memory. When the page id is on the first-screen whitelist, or forcing is on, it also queues
 * a RocDataPreloadTask for the same url, keyed by the MD5 of the combined bundle. Network results
 * are written to the plugin cache, while cached results are used as they are. A missing url,
 * query, page id or cache key ends the task early.
 */
package com.alibaba.wireless.model.impl.roc.task;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.utils.ResLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * URL map 预加载  
 *
 */
public class RocUrlPreloadTask implements IMTask {
    /**
     * Instrumentation hook checked first in each method; when it supports the method's key, the
     * call is handed to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private final String url;

    public RocUrlPreloadTask(String url) {
        this.url = url;
    }

    @Override
    public String taskName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "处理ROC页面数据";
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // An empty url, or one with no query parameters, gives nothing to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames.size() == 0) {
            return;
        }
        Map<String, String> urlParams = new HashMap<String, String>();
        // Copies every query parameter and renames __positionId__ to positionId and __pageId__ to
        // pageId; for example ?__pageId__=home&x=1 yields {pageId=home, x=1}.
        for (String key : parameterNames) {
            if ("__positionId__".equals(key)) {
                urlParams.put("positionId", uri.getQueryParameter("__positionId__"));
            } else if ("__pageId__".equals(key)) {
                urlParams.put("pageId", uri.getQueryParameter("__pageId__"));
            } else if ("__rocSceneType__".equals(key)) {
                urlParams.put("__rocSceneType__", "__rocSceneType__");
            } else {
                urlParams.put(key, uri.getQueryParameter(key));
            }
        }
        String positionId = urlParams.get("positionId");
        String pageId = urlParams.get("pageId");
        // Without a page id no configuration can be requested, so a url lacking __pageId__ (or
        // pageId) stops here.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        PageConfigRequest pageConfigRequest = new PageConfigRequest();
        if (!TextUtils.isEmpty(pageId)) {
            pageId = pageId.trim();
        }
        // Only the trimmed id is used for the request and the whitelist check; urlParams still
        // holds the untrimmed value.
        pageConfigRequest.setParam(PageConfigFetcher.getPageParam(pageId, null, urlParams));
        pageConfigRequest.setPos(positionId);
        // The version field carries the debug flag as the text "true" or "false".
        pageConfigRequest.setVersion(Boolean.toString(AliSettings.TAO_SDK_DEBUG));
        // 判断是否使用新的mtop api
        pageConfigRequest.userNewAPI(url, pageConfigRequest.getParam());

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        PageConfigNetRequest pageConfigNetRequest = new PageConfigNetRequest(pageConfigRequest, PageConfigResponse.class);
        // Request-level caching is off; caching here goes through the plugin instead.
        pageConfigNetRequest.setUseCacheBeforeNetRequest(false);
        pageConfigNetRequest.setUseCacheAfterNetRequestFail(false);

        // The key combines the request with the session id; an empty key skips the whole load,
        // including any data preload.
        String cacheKey = pageConfigNetRequest.getCacheKey(LoginStorage.getInstance().getSid());
        if (!TextUtils.isEmpty(cacheKey)) {
            NetResult cacheResult = null;
            AMPlugin plugin = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
            Object objectCache = null;
            // The plugin cache is read only when the plugin exists and is enabled; otherwise
            // objectCache stays null and the network is used.
            if (plugin != null && plugin.isEnable()) {
                objectCache = plugin.getCache(cacheKey);
            }
            // An entry that is not a NetResult counts as a miss and triggers a request.
            if (objectCache != null && objectCache instanceof NetResult) {
                cacheResult = (NetResult) objectCache;
            }

            if (cacheResult == null) {
                ResLogger.d("roc 页面，开始加载page数据");
                // Blocks the current thread until the response arrives.
                cacheResult = netService.syncConnect(pageConfigNetRequest);
            } else {
                ResLogger.d("roc 缓存已经存在且未过期，不刷新");
            }

            // Further processing needs an API-successful result whose data is a
            // PageConfigResponse; anything else ends the task silently.
            if (cacheResult != null && cacheResult.isApiSuccess() && cacheResult.getData() != null) {
                if (cacheResult.getData() instanceof PageConfigResponse) {
                    // Only a network result, with no earlier entry and code 200, is written, so a
                    // result read from the cache is never written back.
                    if (plugin != null && plugin.isEnable() && objectCache == null && cacheResult.getResponseCode() == 200) {
                        plugin.putCache(cacheKey, cacheResult);
                    }
                    PageConfigResponse result = (PageConfigResponse) cacheResult.getData();
                    if (result.getData() != null) {
                        PageConfigDO data = result.getData();
                        // Collects each non-empty CDN url of the dependencies, in order, for the
                        // memory preload.
                        List<String> jsBundles = new ArrayList<String>();
                        List<CombineDependDO> combineDepends = data.getCombineDependencies();
                        // With no dependencies, neither the bundle preload nor the data preload
                        // runs, even for a whitelisted page.
                        if (combineDepends != null && combineDepends.size() > 0) {
                            for (CombineDependDO depend : combineDepends) {
                                if (!TextUtils.isEmpty(depend.getCdnurl())) {
                                    jsBundles.add(depend.getCdnurl());
                                }
                            }
                            // The combined bundle string; its MD5 becomes the jsKey of the queued
                            // data task, or null is passed when the bundle is empty.
                            String bundle = CombineDependUtil.getJsBundle(combineDepends, null);
                            // 开始预加载数据到内存
                            CombineDependUtil.preloadMemoryCache(jsBundles);

                            // 检查预加载是白名单。则预加载首屏数据
                            if (PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId)
                                    || PreloadSettings.getInstance().isForceRocFsData()) {
                                // The data preload runs as a separate queued task instead of
                                // inline, so this task does not wait for the first-screen request.
                                MTaskMgr.getInstance().addTask(new RocDataPreloadTask(url, !TextUtils.isEmpty(bundle) ?
                                        MD5.getNewMD5(bundle) : null));
                            }

                            if (!TextUtils.isEmpty(bundle) && url.equals(PreloadSettings.getInstance().getMainHcUrl())) {
                            }
                            ResLogger.v("预加载CDN到内存");
                        }
                    }
                }
            }
        }
    }
}
