/*
 * Sends home-page protocol requests to the network layer and tells registered listeners when each
 * request starts and finishes. Listeners are kept in a copy-on-write set, so registering or
 * unregistering during a notification loop does not break that loop, and adding the same listener
 * twice has no extra effect. requestProtocol goes through the V11HomeMainDataSource singleton with
 * a wrapping callback, while requestProtocolForV11 creates a new HomeProtocolClient for each call.
 * In both paths the begin notification runs before the request is issued, and the end notification
 * runs when data arrives, before the caller's callback.
 */
package com.alibaba.wireless.home.service.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.wireless.home.v10.data.V11HomeMainDataSource;
import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.data.ProtocolRequestCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import home.protocol.HomeProtocolClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProtocolService implements IProtocolService {

    public static final String TAG = "ProtocolService";
    /**
     * Iteration reads a snapshot, so a listener added mid-loop is first notified on the next
     * request.
     */
    private Set<IProtocolRequestListener> mRequestListeners
            = new CopyOnWriteArraySet<IProtocolRequestListener>();

    @Override
    public void onCreateService() {

    }

    /**
     * Notifies the registered listeners that a request has begun.
     */
    private void notifyRequestBegin(Map<String, String> params) {
        // The try wraps the whole loop, so a listener that throws skips the listeners after it for
        // this notification; the error is logged and never reaches the caller.
        try {
            for (IProtocolRequestListener requestListener : mRequestListeners) {
                requestListener.requestBegin(params);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "requestProtocol begin error", e);
        }
    }

    /**
     * Notifies the registered listeners that a request has ended.
     */
    private void notifyRequestEnd(Map<String, String> params) {
        try {
            for (IProtocolRequestListener requestListener : mRequestListeners) {
                requestListener.requestEnd(params);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "requestProtocol end error", e);
        }
    }

    @Override
    public void onDestroyService() {
        // After this, requests still run but notify nobody until listeners register again.
        mRequestListeners.clear();
    }

    @Override
    public void registerRequestListener(IProtocolRequestListener listener) {
        mRequestListeners.add(listener);
    }

    @Override
    public void requestProtocol(final String protocolName, HomeSceneBean sceneBean, @Nullable final Map<String, String> params, FalcoBusinessSpan parentSpan, @NonNull final ProtocolRequestCallback callback) {

        // Listeners receive the caller's map as is, which is null when the caller passed null.
        try {
            for (IProtocolRequestListener requestListener : mRequestListeners) {
                requestListener.requestBegin(params);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "requestProtocol begin error", e);
        }

        // Wraps the caller's callback so that end listeners always run before the caller sees the
        // result; progress is forwarded unchanged.
        ProtocolRequestCallback temporaryCallback = new ProtocolRequestCallback() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    for (IProtocolRequestListener requestListener : mRequestListeners) {
                        requestListener.requestEnd(params);
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "requestProtocol end error", e);
                }
                // Runs even when a listener threw above, because the catch sits outside the loop.
                callback.onDataArrive(netResult);
            }

            @Override
            public void onProgress(String url, int received, int contentLength) {
                callback.onProgress(url, received, contentLength);
            }
        };
        V11HomeMainDataSource.getInstance().getDataFromNet(protocolName, sceneBean, params, parentSpan, temporaryCallback);
    }

    @Override
    public void requestProtocolForV11(String s, @Nullable Map<String, String> params, FalcoBusinessSpan falcoBusinessSpan, @NonNull final DataCallback<NetResult> callback) {
        HomeProtocolClient homeProtocolClient = new HomeProtocolClient();
        // The copy is the one map passed to begin, the client and end listeners alike; null or
        // empty params become an empty map, so listeners here never receive null.
        final HashMap<String, String> paramsMap = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            paramsMap.putAll(params);
        }
        notifyRequestBegin(paramsMap);
        homeProtocolClient.requestProtocol(s, paramsMap,falcoBusinessSpan, new NetDataListener() {
            @Override
            public void onProgress(String protocol, int received, int contentLength) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                notifyRequestEnd(paramsMap);
                // Every arrival is reported through onSuccess; this method does not inspect the
                // result.
                callback.onSuccess(netResult);
            }
        });
    }

    @Override
    public void unregisterRequestListener(IProtocolRequestListener listener) {
        mRequestListeners.remove(listener);
    }

    @Override
    public void onAttachPage(Fragment homePageFragment) {

    }

    @Override
    public void onRegisterService(IHomeService homeService) {

    }
}
