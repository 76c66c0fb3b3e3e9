/*
 * Client for fetching a manifest document. Set an optional converter and a required callback, then
 * call startRequest, which sends an asynchronous request through the web container's network proxy
 * service. The ManifestRequestCallback created for each request holds this client and reads its
 * converter, callback and monitor only when the response ends. So replacing them before completion
 * affects a request already in flight.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import android.taobao.windvane.export.network.NetworkProxyService;
import android.taobao.windvane.export.network.Request;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public final class ManifestRequestClient<Data> {

    @Nullable public IResponseConverter<Data> converter = null;
    @Nullable public IRequestCallback<Data> callback = null;
    /**
     * Always present, so the finish and error paths of ManifestRequestCallback report metrics.
     */
    @Nullable public final DataTrackRequestMonitor monitor = new DataTrackRequestMonitor();

    /** The manifest's URL. */
    private final String url;

    public ManifestRequestClient(@NonNull String url) {
        this.url = url;
    }

    public ManifestRequestClient<Data> setConverter(IResponseConverter<Data> converter) {
        this.converter = converter;
        return this;
    }

    public ManifestRequestClient<Data> setCallback(IRequestCallback<Data> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Requests the manifest through the web container's network; the answer reaches the callback
     * (converted when a converter is set) through ManifestRequestCallback. Nothing is requested
     * without a URL or a callback.
     */
    public void startRequest() {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        Request request = new Request.Builder()
                .setUrl(url)
                .setResourceType(0)
                .build();
        // The metrics map starts with just the url; the callback adds timing and outcome entries,
        // and the timer starts before the request is dispatched.
        HashMap<String, String> attr = new HashMap<>();
        long startTime = System.currentTimeMillis();
        attr.put("url", url);
        new NetworkProxyService().asyncSend(request, new ManifestRequestCallback(this, attr, startTime), null);
    }

    public interface IResponseConverter<Data> {
        /**
         * Receives the parsed response body, and its result is what reaches
         * IRequestCallback.onSuccess.
         */
        @NonNull Data convert(@NonNull JSON jsonResponse);
    }

    public interface IRequestCallback<Data> {
        void onSuccess(Data data);

        void onFailed(int status, String msg);
    }

    public interface IRequestMonitor {
        void commit(Map<String, String> data);
    }
}
