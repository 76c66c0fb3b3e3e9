/*
 * Routes network requests to pluggable services kept in a map from service key to IANService.
 * installService registers a service and initializes it with the global AnyNetworkManager config,
 * and uninstallService removes it and calls unInit. syncRequest, asyncRequest and cancelRequest
 * each pick the service named by the request's service key. When that key is empty, they pick an
 * installed service that reports it supports the request. When no service is found, the request's
 * callback gets onError(null) and nothing is thrown.
 */
package com.alibaba.anynetwork.impl;

import android.text.TextUtils;

import com.alibaba.anynetwork.ANRequest;
import com.alibaba.anynetwork.AnyNetworkManager;
import com.alibaba.anynetwork.IANService;
import com.alibaba.anynetwork.IAnyNetwork;
import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;

import java.util.HashMap;

public class UnSupportUninstallAnyNetworkImpl implements IAnyNetwork {
    private final static String TAG = "UnSupportUninstallUploadNetworkImpl";

    // 服务Map表
    private HashMap<String, IANService> mServicesMap = new HashMap<String, IANService>();

    public UnSupportUninstallAnyNetworkImpl() {

    }

    @Override
    public void updateAllConfig(ANConfig config) {
        // A null config is ignored silently and never passed on to the services.
        if (null == config) {
            return;
        }
        for (IANService service : mServicesMap.values()) {
            service.updateConfig(config);
        }
    }

    @Override
    public void installService(String serviceKey, IANService service) {
        if (TextUtils.isEmpty(serviceKey)) {
            throw new IllegalArgumentException("ServiceKey should not be empty");
        }
        if (null == service) {
            throw new IllegalArgumentException("Service should not be null");
        }
        LogProxy.getInstance().d(TAG, "install service:" + serviceKey);
        // Replaces any service already stored under the same key, then initializes the new one.
        mServicesMap.put(serviceKey, service);
        service.init(AnyNetworkManager.getConfig());//使用全局的config配置
    }

    @Override
    public void uninstallService(String serviceKey) {
        if (TextUtils.isEmpty(serviceKey)) {
            throw new IllegalArgumentException("ServiceKey should not be empty");
        }
        LogProxy.getInstance().d(TAG, "uninstall service:" + serviceKey);
        // Removes first and checks after, so an unknown key leaves the map unchanged and throws
        // before any unInit call.
        IANService serice = mServicesMap.remove(serviceKey);
        if (null == serice) {
            throw new IllegalArgumentException("Service should not be null");
        }
        serice.unInit();
    }

    @Override
    public void updateConfig(String serviceKey, ANConfig config) {
        // A null config returns before the lookup, so an unknown key with a null config does not
        // throw.
        if (null == config) {
            return;
        }
        IANService service = mServicesMap.get(serviceKey);
        if (service == null) {
            throw new IllegalArgumentException("Cannot find the service");
        }
        service.updateConfig(config);
    }

    @Override
    public void syncRequest(ANRequest request) {
        if (null == request) {
            LogProxy.getInstance().e(TAG, "sync request is null");
            throw new RuntimeException("syncRequest->UploadRequest canot be null");
        }
        IANService service = null;
        // TextUtils.isEmpty covers both a null and an empty key, so requests without a key fall
        // back to capability matching.
        if (TextUtils.isEmpty(request.getServiceKey())) {
            //先根据UploadRequest找到对应的UploadService
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }

        // A key that names no installed service also ends here. Even on this synchronous path, the
        // failure is reported through the callback's onError, and the method returns normally.
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for sync serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "syncRequest:" + request.toString());
        service.syncRequest(request);
    }

    @Override
    public void asyncRequest(ANRequest request) {
        if (null == request) {
            LogProxy.getInstance().e(TAG, "async request is null");
            throw new RuntimeException("asyncRequest->UploadRequest canot be null");
        }
        IANService service = null;
        if (TextUtils.isEmpty(request.getServiceKey())) {
            //先根据UploadRequest找到对应的UploadService
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for async serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "asyncRequest: " + request.toString());
        service.asyncRequest(request);
    }

    @Override
    public void cancelRequest(ANRequest request) {
        // Only a null request throws; a request that no service handles is reported through its
        // callback instead.
        if (null == request) {
            LogProxy.getInstance().e(TAG, "async request is null");
            throw new RuntimeException("asyncRequest->UploadRequest canot be null");
        }
        IANService service = null;
        if (TextUtils.isEmpty(request.getServiceKey())) {
            //先根据UploadRequest找到对应的UploadService
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }

        // Cancelling a request that no service handles also triggers the callback's onError, the
        // same as a failed send.
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for async serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "cancelRequest request:" + request.toString());
        service.cancelRequest(request);

    }

    /**
     * Returns the first service whose isSupportRequest accepts the request, or null when none does
     * or none are installed. With several matches, the choice follows HashMap iteration order,
     * which is not insertion order.
     */
    private IANService getSupportService(ANRequest request) {
        //轮询所有的service找到支持的service
        IANService selectService = null;
        for (IANService service : mServicesMap.values()) {
            if (service.isSupportRequest(request)) {
                selectService = service;
                break;
            }
        }
        return selectService;
    }

    // 没有适合的上传服务，调用asyncCallback的onError
    private void onAsyncNoSupportService(ANRequest request) {
        // A request without a callback gets no notice at all; with one, onError receives null
        // rather than an error object.
        IANAsyncCallback uploadCallback = request.getUploadCallback();
        if (uploadCallback != null) {
            uploadCallback.onError(null);
        }
    }
}
