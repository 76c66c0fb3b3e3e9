/*
 * Preloads a ROC page's configuration from its URL query, caches it in weex_roc_plugin, warms CDN
 * resources into memory and, for configured pages, queues a RocDataPreloadTask. run parses the
 * query parameters into a request map, requires a pageId, and builds a PageConfigRequest whose
 * cache key depends on the user's sid. A cached NetResult is reused; otherwise the config is
 * fetched synchronously. The combined dependencies of a successful response supply both the CDN
 * URLs and the JS bundle. taskName and run defer to the instrumentation hook when it supports ids
 * "1" and "2".
 */
package app.roc.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;

import plugin.cache.PluginCache;
import plugin.cache.PluginCacheManager;

import com.alibaba.wireless.mx.pretasks.MTaskMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sdk.log.Logger2;
import preload.PreloadConfig;
import service.ServiceLocator;
import util.digest.Md5Utils;

public final class RocPageConfigPreloadTask implements IMTask {
    private static transient ISurgeon $surgeonFlag;
    public final String url;

    public RocPageConfigPreloadTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        PluginCache pluginCache;
        NetResult netResult;
        PageConfigDO pageConfigDO;
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            String pageUrl = this.url;
            if (!TextUtils.isEmpty(pageUrl)) {
                Uri uri = Uri.parse(pageUrl);
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // A URL with no query string, or an empty URL, makes run return without doing
                // anything.
                if (queryParameterNames.size() != 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Marker names are renamed: for example "?__pageId__=home&x=1" yields
                    // {pageId=home, x=1}, and __rocSceneType__ is stored with its own name as the
                    // value. If a plain pageId or positionId is also present, one value overwrites
                    // the other.
                    for (String name : queryParameterNames) {
                        if ("__positionId__".equals(name)) {
                            hashMap.put("positionId", uri.getQueryParameter("__positionId__"));
                        } else if ("__pageId__".equals(name)) {
                            hashMap.put("pageId", uri.getQueryParameter("__pageId__"));
                        } else if ("__rocSceneType__".equals(name)) {
                            hashMap.put("__rocSceneType__", "__rocSceneType__");
                        } else {
                            hashMap.put(name, uri.getQueryParameter(name));
                        }
                    }
                    String positionId = hashMap.get("positionId");
                    String pageId = hashMap.get("pageId");
                    // Without a pageId there is nothing to request, so the task ends here.
                    if (!TextUtils.isEmpty(pageId)) {
                        PageConfigRequest pageConfigRequest = new PageConfigRequest();
                        if (!TextUtils.isEmpty(pageId)) {
                            // Only the local copy is trimmed; the map passed to getPageParam still
                            // holds the untrimmed value, while the preload list check below uses
                            // the trimmed one.
                            pageId = pageId.trim();
                        }
                        pageConfigRequest.setParam(PageConfigFetcher.getPageParam(pageId, null, hashMap));
                        pageConfigRequest.setPos(positionId);
                        // The version field carries the debug flag as "true" or "false".
                        pageConfigRequest.setVersion(Boolean.toString(AppDebugFlags.taobaoDebug));
                        pageConfigRequest.userNewAPI(pageUrl, pageConfigRequest.getParam());
                        NetService netService = ServiceLocator.get(NetService.class);
                        PageConfigNetRequest pageConfigNetRequest = new PageConfigNetRequest(pageConfigRequest, PageConfigResponse.class);
                        // The network layer's own caching is disabled, so caching is done only
                        // through the weex_roc_plugin cache.
                        pageConfigNetRequest.setUseCacheBeforeNetRequest(false);
                        pageConfigNetRequest.setUseCacheAfterNetRequestFail(false);
                        String cacheKey = pageConfigNetRequest.getCacheKey(UserInfoManager.getInstance().getSid());
                        if (!TextUtils.isEmpty(cacheKey)) {
                            pluginCache = PluginCacheManager.instance.getPlugin("weex_roc_plugin");
                            Object cache;
                            // A missing or disabled plugin means cache stays null, so the config
                            // is always fetched and never written back.
                            if (pluginCache != null && pluginCache.isEnabled()) {
                                cache = pluginCache.getCache(cacheKey);
                            } else {
                                cache = null;
                            }
                            // An entry that is not a NetResult counts as a miss, so the config is
                            // fetched again; because cache is non-null, that entry is also left in
                            // place.
                            if (cache == null || !(cache instanceof NetResult)) {
                                netResult = null;
                            } else {
                                netResult = (NetResult) cache;
                            }
                            if (netResult == null) {
                                Logger2.log("roc 页面，开始加载page数据");
                                netResult = netService.syncConnect(pageConfigNetRequest);
                            } else {
                                Logger2.log("roc 缓存已经存在且未过期，不刷新");
                            }
                            // A cached result passes through the same checks as a fresh one, so a
                            // stale failure entry cannot be used past this point.
                            if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && (netResult.getData() instanceof PageConfigResponse)) {
                                // Only a fresh network result is written back, and only when it is
                                // a 200; a hit taken from the cache is never written again.
                                if (pluginCache != null && pluginCache.isEnabled() && cache == null && netResult.getResponseCode() == 200) {
                                    pluginCache.putCache(cacheKey, netResult);
                                }
                                PageConfigResponse pageConfigResponse = (PageConfigResponse) netResult.getData();
                                // A response with no data stops the task without preloading
                                // anything.
                                if (pageConfigResponse.getData() != null) {
                                    pageConfigDO = pageConfigResponse.getData();
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    List<CombineDependDO> combineDependencies = pageConfigDO.getCombineDependencies();
                                    // Without combined dependencies, no CDN URLs are preloaded, no
                                    // data task is queued and no step is logged.
                                    if (combineDependencies != null && combineDependencies.size() > 0) {
                                        for (CombineDependDO dependency : combineDependencies) {
                                            // Dependencies with an empty cdnurl are left out of
                                            // the memory preload but are still passed to
                                            // getJsBundle.
                                            if (!TextUtils.isEmpty(dependency.getCdnurl())) {
                                                arrayList.add(dependency.getCdnurl());
                                            }
                                        }
                                        String jsBundle = CombineDependUtil.getJsBundle(combineDependencies, null);
                                        CombineDependUtil.preloadMemoryCache(arrayList);
                                        // The data task's bizName is the MD5 hex of the combined
                                        // JS bundle, or null when the bundle is empty. The task is
                                        // only queued here, not run.
                                        if (PreloadConfig.getInstance().getPreloadPageIds().contains(pageId) || PreloadConfig.getInstance().isPreloadAll()) {
                                            // The data task runs only for pages listed in
                                            // PreloadConfig or when preload-all is on; for
                                            // example, a trimmed pageId "home" matches a listed
                                            // "home".
                                            MTaskMgr taskMgr = MTaskMgr.getInstance();
                                            RocDataPreloadTask rocDataPreloadTask = new RocDataPreloadTask(pageUrl, TextUtils.isEmpty(jsBundle) ? null : Md5Utils.md5Hex(jsBundle));
                                            taskMgr.addTask(rocDataPreloadTask);
                                        }
                                        if (!TextUtils.isEmpty(jsBundle)) {
                                            // The result of this comparison is not used.
                                            pageUrl.equals(PreloadConfig.getInstance().getPreloadUrl());
                                        }
                                        Logger2.logStep("预加载CDN到内存");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The hook receives this task and replaces the whole preload.
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public final String taskName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // This fixed name is used only when the hook does not take over taskName.
        return "处理ROC页面数据";
    }
}
