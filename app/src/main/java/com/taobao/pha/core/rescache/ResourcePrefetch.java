/*
 * Starts background fetches for a list of prefetch models and later hands a finished result to a
 * matching page request. The constructor posts one task per model to TaskExecutor and stores each
 * Future in a concurrent map keyed by the model. get scans that map for a model whose URL matches
 * the request, removes that entry and waits for its Future. Each task asks the RequestInterceptor
 * first and falls back to a network fetch without verification only when the interceptor returns
 * null.
 */
package com.taobao.pha.core.rescache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.model.ResourcePrefetchModel;
import com.taobao.pha.core.ui.view.IWebResourceRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import logging.TaskExecutor;

public class ResourcePrefetch {
    private final RequestInterceptor mRequestInterceptor;
    /**
     * Pending fetches keyed by model; a second put with an equal model replaces the earlier
     * future, and entries leave the map only when get claims them.
     */
    private final Map<ResourcePrefetchModel, Future<PrefetchResult>> mRequestMap = new ConcurrentHashMap<>();
    private static final NetworkResourceProvider sNetworkResourceProvider = new NetworkResourceProvider(false);

    public ResourcePrefetch(@NonNull RequestInterceptor requestInterceptor, @NonNull List<ResourcePrefetchModel> models) {
        mRequestInterceptor = requestInterceptor;
        for (ResourcePrefetchModel model : models) {
            prefetchResource(model);
        }
    }

    public void prefetchResource(ResourcePrefetchModel model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.src)) {
            return;
        }
        final Uri uri = Uri.parse(model.src);

        // A model that lists query parameters is skipped unless its own src carries every one of
        // them, since get later compares those values between src and request.
        List<String> modelQueryParams = model.queryParams;
        if ((modelQueryParams != null) && !modelQueryParams.isEmpty()) {
            Set<String> queryParamNames = uri.getQueryParameterNames();
            if (queryParamNames == null) {
                return;
            }
            boolean matched = true;
            for (int i = 0; i < model.queryParams.size(); i++) {
                String queryParam = model.queryParams.get(i);
                if (!queryParamNames.contains(queryParam)) {
                    matched = false;
                    break;
                }
            }
            if (!matched) {
                return;
            }
        }

        final Callable<PrefetchResult> callable = new Callable<PrefetchResult>() {
            @Override
            public PrefetchResult call() throws Exception {
                IWebResourceRequest request = new IWebResourceRequest() {
                    @Override
                    public final Uri getUrl() {
                        return uri;
                    }

                    @Override
                    public final boolean isForMainFrame() {
                        return false;
                    }

                    @Override
                    public final boolean isRedirect() {
                        return false;
                    }

                    @Override
                    public final boolean hasGesture() {
                        return false;
                    }

                    @Override
                    public final String getMethod() {
                        return "GET";
                    }

                    @Override
                    public final Map<String, String> getRequestHeaders() {
                        return flattenJSONToMap(model.headers);
                    }
                };

                // An intercepted result wins; otherwise the two timestamps bracket only the
                // network call.
                PrefetchResult result = mRequestInterceptor.get(request);
                if (result == null) {
                    result = new PrefetchResult();
                    result.requestTime = System.currentTimeMillis();
                    result.response = sNetworkResourceProvider.get(request);
                    result.responseTime = System.currentTimeMillis();
                    result.source = "NETWORK";
                }
                result.used = true;
                // A model mimeType overrides whatever type the response carried.
                String mimeType = model.mimeType;
                if (mimeType != null) {
                    result.response.setMimeType(mimeType);
                }
                return result;
            }
        };

        // The Future is stored right away, so get can find the model before the fetch finishes.
        mRequestMap.put(model, TaskExecutor.getInstance().post(callable));
    }

    public PrefetchResult get(IWebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null) {
            return null;
        }
        Map.Entry<ResourcePrefetchModel, Future<PrefetchResult>> resultEntry = null;

        Set<Map.Entry<ResourcePrefetchModel, Future<PrefetchResult>>> entries = mRequestMap.entrySet();
        for (Map.Entry<ResourcePrefetchModel, Future<PrefetchResult>> entry : entries) {
            if (entry == null) {
                continue;
            }
            ResourcePrefetchModel model = entry.getKey();
            if (model == null) {
                continue;
            }
            Uri modelSrc = Uri.parse(model.src);
            // Scheme, host and path must match exactly; query strings are compared only for the
            // names the model lists, so a model with no queryParams matches its URL with any
            // query.
            if (!TextUtils.equals(modelSrc.getScheme(), uri.getScheme()) ||
                !TextUtils.equals(modelSrc.getHost(), uri.getHost()) ||
                !TextUtils.equals(modelSrc.getPath(), uri.getPath())) {
                continue;
            }

            boolean matched = true;
            List<String> queryParams = model.queryParams;
            // Example: a model with queryParams [id] and id=1 in its src matches a request
            // carrying id=1 and any other parameters, but not one with id=2 or without id.
            if ((queryParams != null) && !queryParams.isEmpty()) {
                Set<String> requestQueryParamNames = uri.getQueryParameterNames();
                for (String queryParam : model.queryParams) {
                    if (!requestQueryParamNames.contains(queryParam) ||
                        !TextUtils.equals(modelSrc.getQueryParameter(queryParam),
                            uri.getQueryParameter(queryParam))) {
                        matched = false;
                        break;
                    }
                }
            }
            if (matched) {
                resultEntry = entry;
                // The first match in the map's iteration order wins; ConcurrentHashMap does not
                // define that order, so overlapping models give no fixed preference.
                break;
            }
        }
        if (resultEntry != null) {
            try {
                // Removing the entry before waiting keeps later lookups from finding this prefetch
                // again.
                mRequestMap.remove(resultEntry.getKey());
                // Blocks the caller until the background task finishes; an exception from the task
                // or the wait is swallowed and get returns null.
                PrefetchResult result = resultEntry.getValue().get();
                result.used = true;
                return result;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Converts the model's JSON headers into a map of the same keys with toString values; a null
     * object gives null headers.
     */
    private static Map<String, String> flattenJSONToMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>(object.size());
        Set<Map.Entry<String, Object>> entrySet = object.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }
}
