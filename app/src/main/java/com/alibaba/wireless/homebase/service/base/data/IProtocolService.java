/*
 * Contract for sending home page protocol requests. One form is built around a scene bean; the V11
 * form takes an API name and returns a NetResult. Both are traced with a Falco span and answered
 * through a callback. Request listeners can be registered and unregistered to observe when
 * requests begin and end.
 */
package com.alibaba.wireless.homebase.service.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.homebase.data.DataCallback;
import com.alibaba.wireless.homebase.data.ProtocolRequestCallback;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.util.Map;

public interface IProtocolService extends IHomeService {
    String SERVICE_NAME = "ProtocolService";

    void requestProtocol(String protocol, HomeSceneBean businessBean, @Nullable Map<String, String> params, FalcoBusinessSpan falcoBusinessSpan,@NonNull ProtocolRequestCallback callback);
    void requestProtocolForV11(@NonNull String apiName, @Nullable Map<String, String> params, FalcoBusinessSpan falcoBusinessSpan,@NonNull DataCallback<NetResult> callback);

    void registerRequestListener(IProtocolRequestListener listener);
    void unregisterRequestListener(IProtocolRequestListener listener);
}
