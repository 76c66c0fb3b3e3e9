/*
 * Home service that issues protocol requests and notifies registered request listeners. A request
 * carries a trace id, request parameters, an optional ats map and a FalcoBusinessSpan, and reports
 * its result through a required ProtocolRequestCallback.
 */
package com.alibaba.wireless.homebase.service.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import params.RequestParams;

import com.alibaba.wireless.homebase.data.ProtocolRequestCallback;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.Map;

public interface IProtocolService extends IHomeService {

    /**
     * The requestAts map may be null; the callback must not be null.
     */
    void requestProtocol(String requestTraceId, RequestParams request, @Nullable Map<String, String> requestAts, FalcoBusinessSpan span, @NonNull ProtocolRequestCallback callback);

    void registerRequestListener(IProtocolRequestListener listener);

    void unregisterRequestListener(IProtocolRequestListener listener);


    /**
     * Name under which this service is registered.
     */
    String SERVICE_NAME = "ProtocolService";

}
