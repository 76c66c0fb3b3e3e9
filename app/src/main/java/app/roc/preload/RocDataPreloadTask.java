/*
 * Fetches a page's data with the common request parameters and stores a successful result in the
 * roc_fsdata_plugin cache, so that a later page load can use it. run does nothing when that plugin
 * is missing or the cache key is empty, and it skips the network call when an entry already exists
 * under the key. When the instrumentation hook reports support for id "2" or "1", run and taskName
 * hand their work to it instead.
 */
package app.roc.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.mtop.PageDataNetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.DefaultParamsProvider;

import plugin.cache.PluginCacheManager;

import java.util.Map;

import sdk.log.Logger2;
import service.ServiceLocator;

public final class RocDataPreloadTask implements IMTask {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to PageDataNetRequest; RocPageConfigPreloadTask sets it to the MD5 hex of the
     * combined JS bundle, or null.
     */
    public final String bizName;
    public final String url;

    public RocDataPreloadTask(String url, String bizName) {
        this.url = url;
        this.bizName = bizName;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            PageDataRequest pageDataRequest = new PageDataRequest();
            pageDataRequest.url = this.url;
            pageDataRequest.isGray = false;
            // The request parameter is the JSON form of the common default parameters; gray mode
            // is always off.
            pageDataRequest.param = JSON.toJSONString(DefaultParamsProvider.getCommonParams());
            PageDataNetRequest pageDataNetRequest = new PageDataNetRequest(pageDataRequest, Map.class, this.bizName);
            // Both cache options are off, so syncConnect always goes to the network and the plugin
            // cache is managed explicitly below.
            pageDataNetRequest.setUseCacheBeforeNetRequest(false);
            pageDataNetRequest.setUseCacheAfterNetRequestFail(false);
            IMCache plugin = PluginCacheManager.instance.getPlugin("roc_fsdata_plugin");
            if (plugin != null) {
                // The key includes the current user's sid, so each session gets its own cache
                // entry.
                String cacheKey = pageDataNetRequest.getCacheKey(UserInfoManager.getInstance().getSid());
                if (!TextUtils.isEmpty(cacheKey)) {
                    // Any existing entry, whatever its age, makes run log and return without
                    // fetching.
                    if (plugin.getCache(cacheKey) == null) {
                        pageDataNetRequest.setUseCacheAfterNetRequestFail(false);
                        pageDataNetRequest.setUseCacheBeforeNetRequest(false);
                        NetResult syncConnect = ServiceLocator.get(NetService.class).syncConnect(pageDataNetRequest);
                        Logger2.logStep("预加载首屏数据到缓存");
                        // Only a 200 response that also reports API success and has data is
                        // stored; any other result is dropped and is not retried here.
                        if (syncConnect != null && syncConnect.getResponseCode() == 200 && syncConnect.isApiSuccess() && syncConnect.getData() != null) {
                            plugin.putCache(cacheKey, syncConnect);
                            return;
                        }
                        return;
                    }
                    Logger2.log("roc data 首屏数据缓存已经存在且未过期，不刷新");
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
        return "Roc_data_preload";
    }
}
