/*
 * Serves page-protocol responses from a cache and refreshes them. When a result is cached,
 * fetchPage hands it to the caller at once and then sends a fresh request with no listener, only
 * to refresh the cache. Otherwise it sends the request with the caller's listener. requestPage
 * builds a PageProtocolRequest, sends it through NetService and wraps the listener in
 * CacheListener, which writes successful results into the shared static responseCache keyed by
 * sceneName.
 */
package pagecache;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.melvitro.repository.PageProtocolRequest;
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

import service.ServiceLocator;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;

public final class PageProtocolCache {

    @NotNull
    public static final PageProtocolCache INSTANCE =  new PageProtocolCache();

    @NotNull
    public static volatile LinkedHashMap responseCache = new LinkedHashMap();

    /**
     *
     * 是否已经命中缓存了
     */
    public final boolean hasCachedPage(@NotNull String sceneName) {
        return responseCache.containsKey(sceneName);
    }

    public final void fetchPage(@NotNull HashMap<String, String> params, @NotNull NetDataListener listener) {
        String sceneName = params.get("sceneName");
        // The fixed fallback key is used only for this lookup. params is passed on unchanged, and
        // CacheListener stores results only under the sceneName held in params.
        if(sceneName==null){
            sceneName = "pegasus_4128886";
        }
        NetResult cacheResult = (NetResult) responseCache.get(sceneName);
        if (cacheResult != null) {
            listener.onDataArrive(cacheResult);
            requestPage(params, null);
        } else {
            requestPage(params, listener);
        }
    }

    public final void requestPage(HashMap<String, String> params, NetDataListener listener) {
        PageProtocolRequest requestCache = new PageProtocolRequest();
        IMTOPDataObject requestDataObject;
        requestDataObject = requestCache;
        // sceneName takes precedence over sceneCode. With neither, the request carries no scene
        // name, but the whole params map still goes out as JSON through setParam.
        if (params.containsKey("sceneName")) {
            requestCache.setSceneName(params.get("sceneName"));
        } else if (params.containsKey("sceneCode")) {
            requestCache.setSceneName(params.get("sceneCode"));
        }
        requestCache.setParam(JSON.toJSONString(params));
        requestCache.setIsGray(AppDebugFlags.taobaoDebug);
        NetRequest request = new NetRequest(requestDataObject, PageProtocolResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(request, new CacheListener(params, listener));
    }
}
