/*
 * Keeps a process-wide, URL-keyed registry of resource load records that fills in stages. A record
 * is created when a page or global load starts; response headers, then status code, main-doc flag
 * and MIME type are later written into that same record. Later stages never create records, so a
 * URL must first be registered by onLoadResource or onLoadGlobalResource, or its updates are
 * dropped with a log line. The single instance is created lazily with double-checked locking on a
 * volatile field, and both init and unInit simply empty the registry.
 */
package com.alibaba.ariver.tools.core.resourceload;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsResourceLoadManager {
    private static final String LOG_TAG = "RVTools_ResourceLoadManager";
    /**
     * Keys are full URL strings; values are mutable records that the response callbacks update in
     * place.
     */
    private final Map<String, RVToolsResourceInfo> mResourceInfoMap;
    private static volatile RVToolsResourceLoadManager sInstance;

    private RVToolsResourceLoadManager() {
        mResourceInfoMap = new ConcurrentHashMap<>();
    }

    public static RVToolsResourceLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsResourceLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsResourceLoadManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        mResourceInfoMap.clear();
    }

    public void unInit() {
        mResourceInfoMap.clear();
    }

    /**
     * Returns null for an empty URL or an unregistered one, so callers must null-check the result.
     */
    public RVToolsResourceInfo getResourceInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "getResourceInfo, empty url");
            return null;
        }
        if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "ResourceInfoMap not contains url: " + url);
            return null;
        }
        return mResourceInfoMap.get(url);
    }

    /**
     * Headers arriving for an empty or unregistered URL are discarded rather than stored for
     * later.
     */
    public void onReceiveResponseHeader(@Nullable String url, Map<String, List<String>> responseHeaders) {
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, url is null");
            return;
        }
        if (!mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onReceiveResponseHeader, not contains url: " + url);
            return;
        }
        RVToolsResourceInfo resourceInfo = mResourceInfoMap.get(url);
        resourceInfo.setResponseHeader(responseHeaders);
    }

    /**
     * The first load of a URL wins: a repeated load keeps the existing record, including any
     * headers and status already written.
     */
    public void onLoadResource(ResourceLoadContext resourceLoadContext) {
        String url = resourceLoadContext.uri.toString();
        if (mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        } else {
            String host = resourceLoadContext.uri.getHost();
            String appId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
            // A resource counts as offline when its URI host starts with the current app id. For
            // example, host "abc.res" with app id "abc" gives true, while an empty host gives
            // false.
            boolean isOffLineResource = !TextUtils.isEmpty(host) && host.startsWith(appId);
            RVToolsResourceInfo resourceInfo = new RVToolsResourceInfo();
            resourceInfo.setUrl(url);
            resourceInfo.setMainDoc(resourceLoadContext.isMainDoc);
            resourceInfo.setOffLineResource(isOffLineResource);
            mResourceInfoMap.put(url, resourceInfo);
        }
    }

    public void onLoadGlobalResource(String url, boolean isMainDoc, boolean isOffLineResource) {
        if (mResourceInfoMap.containsKey(url)) {
            RVLogger.d(LOG_TAG, "onLoadResource, contains url: " + url);
            return;
        } else {
            RVToolsResourceInfo resourceInfo = new RVToolsResourceInfo();
            resourceInfo.setUrl(url);
            resourceInfo.setMainDoc(isMainDoc);
            resourceInfo.setOffLineResource(isOffLineResource);
            // Global resources get the fixed page label "App" instead of a page URL.
            resourceInfo.setPageUrl("App");
            mResourceInfoMap.put(url, resourceInfo);
        }
    }

    public void onResourceResponse(ResourceResponseInfo responseInfo) {
        if (!mResourceInfoMap.containsKey(responseInfo.mUrl)) {
            RVLogger.d(LOG_TAG, "onResourceResponse, not contains url: " + responseInfo.mUrl);
            return;
        }
        RVToolsResourceInfo resourceInfo = mResourceInfoMap.get(responseInfo.mUrl);
        resourceInfo.setStatusCode(responseInfo.mStatusCode);
        // The response's main-doc flag overwrites the value recorded at load time.
        resourceInfo.setMainDoc(responseInfo.mIsMainDoc);
        resourceInfo.setMimeType(responseInfo.mMimeType);
    }
}
